/*
 * Click handler that moves the map to the user's last stored point. It first checks that the GPS
 * provider is on and that a point is held, and shows a long toast otherwise.
 */
package com.selmero.nbike2.map;

import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.selmero.nbike2.util.ToastUtil;

 final class LocateClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    LocateClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		// Only the GPS provider is checked, so network-based location alone counts as off here.
		boolean isOpen = Settings.Secure.isLocationProviderEnabled(activity.getContentResolver(), LocationManager.GPS_PROVIDER);
		if(isOpen) {
			// A null point means no position has been stored yet, so there is nothing to animate
			// to.
			if(activity.currentGeoPoint == null) {
				ToastUtil.showToast(activity,"未获取到你当前位置坐标",ToastUtil.longDuration);
			} else {
				activity.mapController.animateTo(activity.currentGeoPoint);
			}
		} else {
			ToastUtil.showToast(activity,"请开启GPS,定位你当前位置！",ToastUtil.longDuration);
		}
	}
}
