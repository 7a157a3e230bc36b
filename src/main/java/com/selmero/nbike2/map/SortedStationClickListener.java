/*
 * Handles a tap on the distance-sorted StationPopup list: it dismisses the popup, centres the map
 * on the tapped station, pins the bubble view there and sets only its title. Its list must be the
 * sortedList backing the adapter, because the tap position indexes it directly.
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

final class SortedStationClickListener implements
AdapterView.OnItemClickListener {
	SortedStationClickListener(StationPopup  stationPopup,
		ArrayList stationList) {
		this.owner = stationPopup;
		this.stations = stationList;
	}

	final StationPopup owner;
	private final ArrayList stations;

	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		owner.popupWindow.dismiss();
		String id_str = (String) ((HashMap) stations.get(position)).get("StID");
		String name = (String) ((HashMap) stations.get(position)).get("StName");
		// StID starts with a space and StName with " - ", so an ID part "12" and a name "Gate"
		// give " 12  - Gate".
		String title = new StringBuilder(String.valueOf(id_str)).append(" ")
				.append(name).toString();

		Double lat = (Double) ((HashMap) stations.get(position)).get("StLat");
		Double lng = (Double) ((HashMap) stations.get(position)).get("StLng");
		// GeoPoint takes integer microdegrees: 29.87 times 1E6 gives 29870000, with fractions
		// truncated.
		GeoPoint Point = new GeoPoint((int) (lat.doubleValue() * 1E6D),
				(int) (lng.doubleValue() * 1E6D));
		owner.activity.mapController.setCenter(Point);
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) owner.activity.popView
				.getLayoutParams();
		layoutParams.point = Point;
		owner.activity.mapView.updateViewLayout(owner.activity.popView, layoutParams);
		owner.activity.popView.setVisibility(View.VISIBLE);
		TextView localTextView = (TextView) owner.activity
				.findViewById(R.id.map_bubbleTitle);
		localTextView.setText(title);
		owner.activity.mapView.invalidate();
	}
}
