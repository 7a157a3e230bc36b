/*
 * Click handler that opens the station popup matching currentType: all stations for 0, park
 * stations for 1, and the generic popup for any other value. When rowCount is 0, as after a clear
 * or an empty reply, it shows a toast instead.
 */
package com.selmero.nbike2.map;

import android.view.View;

import com.selmero.nbike2.util.ToastUtil;

 final class StationNavClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    StationNavClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		if(activity.rowCount == 0) {
			ToastUtil.showToast(activity,"当前无站点",ToastUtil.longDuration);
		} else {
			if(activity.currentType == 0) {
				activity.stationListPopup.show();
			} else if(activity.currentType == 1) {
				activity.parkStationPopup.show();
			} else {
				activity.stationPopup.show();
			}
		}
	}
}
