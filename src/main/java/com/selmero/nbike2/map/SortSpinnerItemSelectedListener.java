/*
 * Handles the station-type spinner. It stores the chosen position in owner.selectedIndex, which
 * SortSelectionListener reads later. It then fills the list from bikeStations, parkStations or
 * roadStations for positions 0, 1 or 2, sorted by the "type_sort" preference, and moves the sort
 * spinner to that order.
 */
package com.selmero.nbike2.map;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class SortSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final StationListPopup owner;
	private final Spinner sortSpinner;

	SortSpinnerItemSelectedListener(StationListPopup popup, Spinner spinner) {
		owner = popup;
		sortSpinner = spinner;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
		String sortDefault = PreferenceManager.getDefaultSharedPreferences(owner.activity)
						.getString("type_sort", "station1");
		// "station1" maps to 0 and "distance1" maps to 1; any other stored value also falls back
		// to 0.
		int selection = 0;
		if (sortDefault.compareTo("station1") == 0) {
			selection = 0;
		} else if (sortDefault.compareTo("distance1") == 0) {
			selection = 1;
		}
		// The index is stored even for positions outside 0 to 2, in which case no list is filled.
		owner.selectedIndex = position;
		switch (position) {
			case 0:
				owner.populateStations(owner.activity.bikeStations, 0, selection);
				break;
			case 1:
				owner.populateStations(owner.activity.parkStations, 1, selection);
				break;
			case 2:
				owner.populateStations(owner.activity.roadStations, 2, selection);
				break;
		}
		sortSpinner.setSelection(selection);
	}

	public final void onNothingSelected(AdapterView adapterView) {
	}
}
