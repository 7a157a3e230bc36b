/*
 * Re-sorts the current station list when the sort spinner changes. The spinner position (0 or 1)
 * becomes the sort argument to populateStations. owner.selectedIndex (0, 1 or 2) picks
 * bikeStations, parkStations or roadStations and is passed as the type argument. Any other
 * position or index does nothing.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.AdapterView;

final class SortSelectionListener implements AdapterView.OnItemSelectedListener {
	final StationListPopup owner;

	SortSelectionListener(StationListPopup popup) {
		owner = popup;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		switch (position) {
			case 0:
				// Example: with selectedIndex 1 and position 0, this branch calls
				// populateStations(parkStations, 1, 0).
				if (owner.selectedIndex == 0) {
					owner.populateStations(owner.activity.bikeStations, 0, 0);
					break;
				}
				if (owner.selectedIndex == 1) {
					owner.populateStations(owner.activity.parkStations, 1, 0);
					break;
				}
				if (owner.selectedIndex == 2) {
					owner.populateStations(owner.activity.roadStations, 2, 0);
				}
				break;
			case 1:
				if (owner.selectedIndex == 0) {
					owner.populateStations(owner.activity.bikeStations, 0, 1);
					break;
				}
				if (owner.selectedIndex == 1) {
					owner.populateStations(owner.activity.parkStations, 1, 1);
					break;
				}
				if (owner.selectedIndex == 2) {
					owner.populateStations(owner.activity.roadStations, 2, 1);
				}
				break;
		}
	}

	/**
	 * Nothing is repopulated when the selection clears, so the list keeps its last order.
	 */
	public final void onNothingSelected(AdapterView adapterView) {
	}
}
