package com.selmero.nbike2.map;

import android.view.View;

 final class ShowStopsClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    ShowStopsClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		// Shows the popup through popupController; the search and clear handlers hide it.
		activity.popupController.showPopup();
	}
}
