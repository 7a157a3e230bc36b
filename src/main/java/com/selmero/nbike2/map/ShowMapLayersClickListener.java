/*
 * Lets the layers button open the map layer chooser; mapLayerPopup is set in MainActivity.onCreate
 * before this listener is attached.
 */
package com.selmero.nbike2.map;

import android.view.View;

 /**
  * Click handler that shows the activity's mapLayerPopup.
  */
 final class ShowMapLayersClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    ShowMapLayersClickListener(MainActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public final void onClick(View v) {
		activity.mapLayerPopup.showLayerPopup();
	}
}
