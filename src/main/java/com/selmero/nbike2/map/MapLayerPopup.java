/*
 * Shows a bottom popup with two checkboxes for the map's satellite and live traffic layers.
 * SatelliteCheckListener and TrafficCheckListener apply each change to MainActivity's mapView and
 * record it in the two flags here. Each showLayerPopup call builds a new popup, and the flags
 * restore the boxes to their last state.
 */
package com.selmero.nbike2.map;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selmero.nbike2.R;

/**
 * 卫星图与实时路况Popup提示框
 * 
 */
public final class MapLayerPopup {
	// ~ Instance fields
	// --------------------------------------------------------
	MainActivity activity;
	boolean satelliteEnabled = false;
	boolean trafficEnabled = false;

	// ~ Constructors
	// -----------------------------------------------------------
	public MapLayerPopup(final Context activity) {
		// The cast means any Context other than a MainActivity throws ClassCastException.
		this.activity = (MainActivity) activity;
	}

	// ~ Methods
	// --------------------------------------------------------------
	public final void showLayerPopup() {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		final LinearLayout mapLayerView = (LinearLayout) inflater.inflate(R.layout.pop2, null);

		// 1. 显示Popup层
		final PopupWindow popup = new PopupWindow(activity);
		// A background drawable is set because PopupWindow dismisses on an outside touch only when
		// it has one.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setContentView(mapLayerView);
		popup.showAtLocation(activity.findViewById(R.id.main), Gravity.BOTTOM, 80, 80);

		// 2. 卫星图与实时路况
		final CheckBox satellite = (CheckBox) mapLayerView.findViewById(R.id.checkBox1);
		satellite.setOnCheckedChangeListener(new SatelliteCheckListener(this));

		final CheckBox traffic = (CheckBox) mapLayerView.findViewById(R.id.checkBox2);
		traffic.setOnCheckedChangeListener(new TrafficCheckListener(this));

		// The listeners are attached first, so any setChecked that changes a box's state also runs
		// its listener and reapplies that layer to the map.
		if (satelliteEnabled) {
			satellite.setChecked(true);
		} else {
			satellite.setChecked(false);
		}

		if (trafficEnabled) {
			traffic.setChecked(true);
		} else {
			traffic.setChecked(false);
		}
	}
}
