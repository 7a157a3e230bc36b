/*
 * Responds to a tap on a parking list row. It dismisses the popup, reads that station's HashMap by
 * position and recentres the map on it. It then anchors the shared bubble view at the station,
 * showing its id and name plus total spaces, free spaces and distance.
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

final class ParkInfoItemClickListener2 implements AdapterView.OnItemClickListener {
	final StationListPopup owner;
	/**
	 * The click position indexes directly into this list, so the list and the list view rows must
	 * stay aligned.
	 */
	private final ArrayList stations;
	ParkInfoItemClickListener2(StationListPopup popup, ArrayList stationList){
		owner = popup;
		stations = stationList;
	}
	
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		owner.popupWindow.dismiss();
		String stationId = (String) (((HashMap) stations.get(position)).get("StID"));
		String stationName = (String) (((HashMap) stations.get(position)).get("StName"));
		String bubbleTitle = stationId + " " + stationName;
		// A key absent from the row map yields the text "null" in the bubble body instead of an
		// exception.
		String bubbleText = "\u603b\u8f66\u4f4d:" + (String) (((HashMap) stations.get(position)).get("AllParks")) + "\n\u53ef\u505c\u8f66\u4f4d:"
						+ (String) (((HashMap) stations.get(position)).get("AvailParkNums")) + "\n\u8ddd\u79bb:"
						+ (String) (((HashMap) stations.get(position)).get("StDistance"));
		// StLat and StLng must be non-null Double values, or doubleValue() below throws
		// NullPointerException.
		Double lat = (Double) ((HashMap) stations.get(position)).get("StLat");
		Double lng = (Double) ((HashMap) stations.get(position)).get("StLng");
		// Coordinates become integer microdegrees with the fraction cut off; a longitude of 118.25
		// becomes 118250000.
		GeoPoint stationPoint = new GeoPoint((int) (lat.doubleValue() * 1000000.0), (int) (lng.doubleValue() * 1000000.0));
		owner.activity.mapController.setCenter(stationPoint);
		// Repositioning the bubble means updating point on its MapView.LayoutParams and handing
		// them back through updateViewLayout.
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) owner.activity.popView.getLayoutParams();
		layoutParams.point = stationPoint;
		owner.activity.mapView.updateViewLayout(owner.activity.popView, layoutParams);
		owner.activity.popView.setVisibility(View.VISIBLE);
		TextView bubbleTitleView = (TextView) owner.activity.findViewById(R.id.map_bubbleTitle);
		TextView bubbleTextView = (TextView) owner.activity.findViewById(R.id.map_bubbleText);
		bubbleTitleView.setText(bubbleTitle);
		bubbleTextView.setText(bubbleText);
		// The map view is invalidated so the recentre and the bubble update are drawn together.
		owner.activity.mapView.invalidate();
	};

}
