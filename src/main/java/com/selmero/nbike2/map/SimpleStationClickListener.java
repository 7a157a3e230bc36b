/*
 * Handles a tap on the source-ordered StationPopup list: it dismisses the popup, centres the map
 * on the tapped station, pins the bubble view at that point and sets only the bubble's title. The
 * list it holds must be the one backing the adapter, because the tap position indexes it directly.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.selmero.nbike2.R;

import java.util.ArrayList;
import java.util.HashMap;

final class SimpleStationClickListener implements
		AdapterView.OnItemClickListener {
	SimpleStationClickListener(StationPopup stationPopup,
			ArrayList stationList) {
		this.owner = stationPopup;
		this.stations = stationList;
	}

	final StationPopup owner;
	private final ArrayList stations;

	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		owner.popupWindow.dismiss();
		String id = (String) ((HashMap) stations.get(paramInt)).get("StID");
		String name = (String) ((HashMap) stations.get(paramInt)).get("StName");
		// StID starts with a space and StName with " - ", so an ID part "12" and a name "Gate"
		// give " 12  - Gate".
		String title = new StringBuilder(String.valueOf(id)).append(" ")
				.append(name).toString();

		Double localDouble1 = (Double) ((HashMap) stations.get(paramInt))
				.get("StLat");
		Double localDouble2 = (Double) ((HashMap) stations.get(paramInt))
				.get("StLng");
		GeoPoint localGeoPoint = new GeoPoint((int) (localDouble1.doubleValue() * 1E6D),
				(int) (localDouble2.doubleValue() * 1E6D));
		owner.activity.mapController.setCenter(localGeoPoint);
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) owner.activity.popView
				.getLayoutParams();
		// The bubble's layout point moves before the view is shown, so it appears at the station.
		layoutParams.point = localGeoPoint;
		owner.activity.mapView.updateViewLayout(owner.activity.popView, layoutParams);
		owner.activity.popView.setVisibility(View.VISIBLE);
		TextView localTextView = (TextView) owner.activity
				.findViewById(R.id.map_bubbleTitle);
		localTextView.setText(title);
		owner.activity.mapView.invalidate();
	}
}
