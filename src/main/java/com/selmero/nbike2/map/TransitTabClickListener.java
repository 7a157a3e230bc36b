/*
 * Selects transit as the route search mode. It lights the transit tab, dims the driving and walk
 * tabs, and sets travelMode to 2. SearchClickListener maps 2 to a transit search in a fixed city.
 */
package com.selmero.nbike2.map;

import android.view.View;

import com.selmero.nbike2.R;

final class TransitTabClickListener implements View.OnClickListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final RouteSearchPopup owner;

	// ~ Constructors
	// -----------------------------------------------------------
	TransitTabClickListener(final RouteSearchPopup owner) {
		this.owner = owner;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onClick(final View view) {
		owner.drivingTab.setBackgroundResource(R.drawable.mode_driving_off);
		owner.transitTab.setBackgroundResource(R.drawable.mode_transit_on);
		owner.walkTab.setBackgroundResource(R.drawable.mode_walk_off);
		// The mode is only stored here; no search runs until the search button is pressed.
		owner.travelMode = 2;

	}

}
