/*
 * Applies the satellite checkbox to the map. Each change turns the satellite layer of
 * MainActivity's map view on or off and stores the same state in the popup's satelliteEnabled,
 * which showLayerPopup uses to restore the box.
 */
package com.selmero.nbike2.map;

import android.widget.CompoundButton;

final class SatelliteCheckListener implements CompoundButton.OnCheckedChangeListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final MapLayerPopup owner;

	// ~ Constructors
	// -----------------------------------------------------------
	SatelliteCheckListener(final MapLayerPopup owner) {
		this.owner = owner;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Both branches update the map and the flag together, so they stay in step.
		if (isChecked) {
			owner.activity.mapView.setSatellite(true);
			owner.satelliteEnabled = true;
		} else {
			owner.activity.mapView.setSatellite(false);
			owner.satelliteEnabled = false;
		}

	}
}
