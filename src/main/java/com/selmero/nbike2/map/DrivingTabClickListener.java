/*
 * Selects driving as the route search mode. It lights the driving tab, dims the transit and walk
 * tabs, and sets travelMode to 1. SearchClickListener maps 1 to a driving search.
 */
package com.selmero.nbike2.map;

import android.view.View;

import com.selmero.nbike2.R;

final class DrivingTabClickListener implements View.OnClickListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final RouteSearchPopup owner;

	// ~ Constructors
	// -----------------------------------------------------------
	DrivingTabClickListener(final RouteSearchPopup owner) {
		this.owner = owner;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onClick(final View view) {
		owner.drivingTab.setBackgroundResource(R.drawable.mode_driving_on);
		owner.transitTab.setBackgroundResource(R.drawable.mode_transit_off);
		owner.walkTab.setBackgroundResource(R.drawable.mode_walk_off);
		// The mode is only stored here; no search runs until the search button is pressed.
		owner.travelMode = 1;

	}

}
