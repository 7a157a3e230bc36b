/*
 * Selects walking as the route search mode. It lights the walk tab, dims the driving and transit
 * tabs, and sets travelMode to 3. This is also the popup's default mode.
 */
package com.selmero.nbike2.map;

import android.view.View;

import com.selmero.nbike2.R;

final class WalkTabClickListener implements View.OnClickListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final RouteSearchPopup owner;

	// ~ Constructors
	// -----------------------------------------------------------
	WalkTabClickListener(final RouteSearchPopup owner) {
		this.owner = owner;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onClick(final View view) {
		owner.drivingTab.setBackgroundResource(R.drawable.mode_driving_off);
		owner.transitTab.setBackgroundResource(R.drawable.mode_transit_off);
		owner.walkTab.setBackgroundResource(R.drawable.mode_walk_on);
		// SearchClickListener maps 3 to a walking search when the search button is pressed.
		owner.travelMode = 3;

	}

}
