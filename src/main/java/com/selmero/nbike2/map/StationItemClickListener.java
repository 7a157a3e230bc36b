/*
 * Handles a tap on a row of the station list by closing the popup, reading that row's map,
 * centring the map on the station and moving the activity's bubble view there with a title and a
 * three-line snippet. The list must be the same one that backs the adapter, so that the tapped
 * position selects the matching row.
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

final class StationItemClickListener
	implements AdapterView.OnItemClickListener
{
	StationItemClickListener(StationListPopup popup, ArrayList items)
	{
		this.popup = popup;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		this.popup.popupWindow.dismiss();
		String stationId = (String) ((HashMap)items.get(position)).get("StID");
		String name = (String)((HashMap)items.get(position)).get("StName");
		String title = stationId + " " + name;
		String allParks = (String)((HashMap)items.get(position)).get("AllParks");
		String availParkNums = (String)((HashMap)items.get(position)).get("AvailParkNums");
		String distance = (String)((HashMap)items.get(position)).get("StDistance");
		String snippet = "总车位:" + allParks + "\n可停车位:" + availParkNums + "\n距离:" + distance;
		Double lat = (Double)((HashMap)items.get(position)).get("StLat");
		Double lng = (Double)((HashMap)items.get(position)).get("StLng");
		// StLat and StLng are scaled to the microdegree integers GeoPoint takes, and the cast
		// truncates, so 29.005983 becomes 29005983; a missing key yields null, and unboxing it
		// throws NullPointerException.
		GeoPoint geoPoint = new GeoPoint((int)(1000000.0D * lat.doubleValue()), (int)(1000000.0D * lng.doubleValue()));
		this.popup.activity.mapController.setCenter(geoPoint);
		// The cast holds only while popView sits inside mapView with MapView.LayoutParams;
		// changing point and calling updateViewLayout is what moves the bubble.
		MapView.LayoutParams geoLP = (MapView.LayoutParams)this.popup.activity.popView.getLayoutParams();
		geoLP.point = geoPoint;
		this.popup.activity.mapView.updateViewLayout(this.popup.activity.popView, geoLP);
		this.popup.activity.popView.setVisibility(View.VISIBLE);
		TextView titleText = (TextView)this.popup.activity.findViewById(R.id.map_bubbleTitle);
		TextView snippetText = (TextView)this.popup.activity.findViewById(R.id.map_bubbleText);
		titleText.setText(title);
		snippetText.setText(snippet);
		this.popup.activity.mapView.invalidate();
	}

	private final ArrayList items;
	final StationListPopup popup;
}
