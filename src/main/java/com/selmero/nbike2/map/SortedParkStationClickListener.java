/*
 * Handles a tap on the distance-sorted park list: it dismisses the popup, centres the map on the
 * tapped station, pins the bubble view there and fills the bubble's title and slot text. Its list
 * must be the sortedList backing the adapter, because the tap position indexes it directly.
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

final class SortedParkStationClickListener implements
AdapterView.OnItemClickListener {
	SortedParkStationClickListener(ParkStationPopup  stationPopup,
		ArrayList stationList) {
		this.owner = stationPopup;
		this.stations = stationList;
	}

	final ParkStationPopup owner;
	private final ArrayList stations;

	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		owner.popupWindow.dismiss();
		String id_str = (String) ((HashMap) stations.get(position)).get("StID");
		String name = (String) ((HashMap) stations.get(position)).get("StName");
		String title = new StringBuilder(String.valueOf(id_str)).append(" ")
				.append(name).toString();
		// The bubble text has three lines, for example 总车位:20, 可停车位:3 and 距离:153米, with each value
		// taken as a String from the row map.
		String text = new StringBuilder("总车位:")
		.append((String) ((HashMap) stations.get(position))
				.get("AllParks"))
		.append("\n可停车位:")
		.append((String) ((HashMap) stations.get(position))
				.get("AvailParkNums"))
		.append("\n距离:")
		.append((String) ((HashMap) stations.get(position))
				.get("StDistance")).toString();
		Double lat = (Double) ((HashMap) stations.get(position)).get("StLat");
		Double lng = (Double) ((HashMap) stations.get(position)).get("StLng");
		// GeoPoint takes integer microdegrees: 29.87 times 1E6 gives 29870000, with fractions
		// truncated.
		GeoPoint Point = new GeoPoint((int) (lat.doubleValue() * 1E6D),
				(int) (lng.doubleValue() * 1E6D));
		owner.activity.mapController.setCenter(Point);
		MapView.LayoutParams localLayoutParams = (MapView.LayoutParams) owner.activity.popView
				.getLayoutParams();
		// The layout point moves before the view is shown, so the bubble sits on the station.
		localLayoutParams.point = Point;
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
