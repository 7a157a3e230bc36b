/*
 * Lets the route button open the route search popup; popupController is created in
 * MainActivity.onCreate before this listener is attached.
 */
package com.selmero.nbike2.map;

import android.view.View;

 final class ShowRouteSearchClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    ShowRouteSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		// Shows the popup through popupController; the search and clear handlers hide it.
		activity.popupController.showPopup();
	}
}
