/*
 * Handles a tap on the source-ordered park list: it dismisses the popup, centres the map on the
 * tapped station, pins the bubble view there and fills the bubble's title and text. The list it
 * holds must be the one backing the adapter, because the tap position indexes it directly. Each
 * row is a HashMap from ParkStationPopup.loadStations with String values and Double coordinates.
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

final class ParkStationClickListener implements
		AdapterView.OnItemClickListener {
	ParkStationClickListener(ParkStationPopup stationPopup,
			ArrayList stationList) {
		this.owner = stationPopup;
		this.stations = stationList;
	}

	final ParkStationPopup owner;
	private final ArrayList stations;

	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		owner.popupWindow.dismiss();
		String id = (String) ((HashMap) stations.get(paramInt)).get("StID");
		String name = (String) ((HashMap) stations.get(paramInt)).get("StName");
		// StID starts with a space and StName with " - ", so an ID part "12" and a name "Gate"
		// give the title " 12  - Gate".
		String title = new StringBuilder(String.valueOf(id)).append(" ")
				.append(name).toString();
		String text = new StringBuilder("总车位:")
				.append((String) ((HashMap) stations.get(paramInt))
						.get("AllParks"))
				.append("\n可停车位:")
				.append((String) ((HashMap) stations.get(paramInt))
						.get("AvailParkNums"))
				.append("\n距离:")
				.append((String) ((HashMap) stations.get(paramInt))
						.get("StDistance")).toString();
		Double localDouble1 = (Double) ((HashMap) stations.get(paramInt))
				.get("StLat");
		Double localDouble2 = (Double) ((HashMap) stations.get(paramInt))
				.get("StLng");
		// GeoPoint takes integer microdegrees: 29.87 times 1E6 is 29870000, and any fraction is
		// truncated.
		GeoPoint localGeoPoint = new GeoPoint((int) (localDouble1.doubleValue() * 1E6D),
				(int) (localDouble2.doubleValue() * 1E6D));
		owner.activity.mapController.setCenter(localGeoPoint);
		MapView.LayoutParams localLayoutParams = (MapView.LayoutParams) owner.activity.popView
				.getLayoutParams();
		localLayoutParams.point = localGeoPoint;
		owner.activity.mapView.updateViewLayout(owner.activity.popView, localLayoutParams);
		owner.activity.popView.setVisibility(View.VISIBLE);
		TextView localTextView1 = (TextView) owner.activity
				.findViewById(R.id.map_bubbleTitle);
		TextView localTextView2 = (TextView) owner.activity
				.findViewById(R.id.map_bubbleText);
		localTextView1.setText(title);
		localTextView2.setText(text);
		owner.activity.mapView.invalidate();
	}
}
