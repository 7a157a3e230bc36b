/*
 * Drives the route search dialog over a MainActivity's map. showPopup inflates a full-screen popup
 * with start and goal fields, two map-pick buttons, three travel-mode tabs and a search button.
 * Each control is wired to a listener that reads or writes this object's fields: pickedPointType,
 * travelMode, startText, goalText and popup. showPopup also adds a start-marker RoutePointOverlay
 * and, when none is present, a hidden info view to the map; removeOverlay takes that view off.
 */
package com.selmero.nbike2.map;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.baidu.mapapi.MapView;
import com.selmero.nbike2.R;
import com.selmero.nbike2.overlay.RoutePointOverlay;

/**
 * 路线搜索的提示框
 * 
 */
public final class RouteSearchPopup {
	// ~ Instance fields
	// --------------------------------------------------------
	MainActivity activity;
	/**
	 * Set by each showPopup call. The pick listeners dismiss it; SearchClickListener dismisses it
	 * and sets it to null.
	 */
	public PopupWindow popup;
	public AutoCompleteTextView startInput;
	public AutoCompleteTextView goalInput;
	private ImageButton startOptionButton;
	private ImageButton goalOptionButton;
	private ImageButton searchButton;
	/**
	 * 0 until a pick button is tapped, then 256 after the start pick and 257 after the goal pick.
	 */
	public int pickedPointType = 0;
	Button drivingTab;
	Button transitTab;
	Button walkTab;
	String startText;
	String goalText;
	// 默认以步行模式搜索
	int travelMode = 3;
	/**
	 * Null means no info view is on the map. showPopup adds one only when it is null, so repeated
	 * shows keep at most one view.
	 */
	public View overlayInfo = null;

	// ~ Constructors
	// -----------------------------------------------------------
	public RouteSearchPopup(final Context activity) {
		// The cast means any Context other than a MainActivity throws ClassCastException.
		this.activity = (MainActivity) activity;
	}

	// ~ Methods
	// --------------------------------------------------------------
	public final void showPopup() {
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.pop, null, true);
		// MATCH_PARENT both ways, so the popup fills the screen; it does not take focus.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Centred on the main view, shifted by offsets of 17 pixels in x and y.
		popup.showAtLocation(activity.findViewById(R.id.main), Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL, 17, 17);
		popup.update();

		startInput = (AutoCompleteTextView) view.findViewById(R.id.autotextview_roadsearch_start);
		startInput.setSelectAllOnFocus(true);
		goalInput = (AutoCompleteTextView) view.findViewById(R.id.autotextview_roadsearch_goals);
		goalInput.setSelectAllOnFocus(true);

		startOptionButton = (ImageButton) view.findViewById(R.id.imagebtn_roadsearch_startoption);
		startOptionButton.setOnClickListener(new StartPickClickListener(this));

		goalOptionButton = (ImageButton) view.findViewById(R.id.imagebtn_roadsearch_goalsoption);
		goalOptionButton.setOnClickListener(new GoalPickClickListener(this));

		Drawable startMarker = activity.getResources().getDrawable(R.drawable.point_start);
		startMarker.setBounds(0, 0, startMarker.getIntrinsicWidth(), startMarker.getIntrinsicHeight());
		// Every showPopup call adds another RoutePointOverlay to the map's overlay list.
		activity.mapView.getOverlays().add(new RoutePointOverlay(startMarker, activity));

		if (overlayInfo == null) {
			overlayInfo = activity.getLayoutInflater().inflate(R.layout.overlay_pop_info, null);
			// Placed with a null point and BOTTOM_CENTER alignment, then set to GONE, so it takes
			// no space and stays unseen until made visible.
			activity.mapView.addView(overlayInfo,
					new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
			overlayInfo.setVisibility(View.GONE);
		}

		drivingTab = (Button) view.findViewById(R.id.imagebtn_roadsearch_tab_driving);
		transitTab = (Button) view.findViewById(R.id.imagebtn_roadsearch_tab_transit);
		walkTab = (Button) view.findViewById(R.id.imagebtn_roadsearch_tab_walk);

		drivingTab.setOnClickListener(new DrivingTabClickListener(this));
		transitTab.setOnClickListener(new TransitTabClickListener(this));
		walkTab.setOnClickListener(new WalkTabClickListener(this));

		searchButton = (ImageButton) view.findViewById(R.id.imagebtn_roadsearch_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	public final void removeOverlay() {
		if (overlayInfo != null) {
			// removeViewInLayout skips a layout request. Clearing the field lets the next
			// showPopup inflate and add a fresh view.
			activity.mapView.removeViewInLayout(overlayInfo);
			overlayInfo = null;
		}
	}

}
