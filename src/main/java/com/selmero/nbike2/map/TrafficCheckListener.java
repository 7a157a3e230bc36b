/*
 * Applies the traffic checkbox to the map. Each change turns the live traffic layer of
 * MainActivity's map view on or off and stores the same state in the popup's trafficEnabled, which
 * showLayerPopup uses to restore the box.
 */
package com.selmero.nbike2.map;

import android.widget.CompoundButton;

final class TrafficCheckListener implements CompoundButton.OnCheckedChangeListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final MapLayerPopup owner;

	// ~ Constructors
	// -----------------------------------------------------------
	TrafficCheckListener(final MapLayerPopup owner) {
		this.owner = owner;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Both branches update the map and the flag together, so they stay in step.
		if (isChecked) {
			owner.activity.mapView.setTraffic(true);
			owner.trafficEnabled = true;
		} else {
			owner.activity.mapView.setTraffic(false);
			owner.trafficEnabled = false;
		}

	}

}
