package com.selmero.nbike2.map;

import android.view.View;

 /**
  * Click handler that starts the route through the activity's routeController.
  */
 final class StopListClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    StopListClickListener(MainActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public final void onClick(View v) {
		activity.routeController.showLayerPopup();
	}
}
