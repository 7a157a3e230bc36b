/*
 * Re-queries stations for the selected mode and stores it in currentType, which StationDataHandler
 * and StationNavClickListener read later. Values of selectedType other than 0 or 1 do nothing.
 */
package com.selmero.nbike2.map;

import android.view.View;

 final class ModeSwitchClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    ModeSwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		if(activity.selectedType == 0) {
			activity.currentType = 0;
			// Mode 0 queries three type codes at once, while mode 1 queries only one.
			activity.queryStationsByTypes("1004", "1002", "1003");
		} else if(activity.selectedType == 1) {
			activity.currentType = 1;
			activity.queryStations("1002");
		}		
	}
}
