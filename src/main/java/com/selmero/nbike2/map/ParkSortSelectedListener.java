/*
 * Refills the ParkStationPopup list from the activity's stationData when the sort spinner changes:
 * the first entry gives source order (type 0), the second distance order (type 1), and any other
 * position leaves the list as it is.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.AdapterView;

final class ParkSortSelectedListener implements AdapterView.OnItemSelectedListener {
	ParkSortSelectedListener(ParkStationPopup stationPopup) {
		  owner = stationPopup;
	  }

	  final ParkStationPopup owner;
	  public final void onItemSelected(AdapterView parent, View view, int position, long id)
	  {
	    switch (position)
	    {
	    case 0:
	      owner.loadStations(owner.activity.stationData, 0);
	      break;
	    case 1:
	      owner.loadStations(owner.activity.stationData, 1);
	      break;
	    default:
	      break;
	    }
	  }

	  public final void onNothingSelected(AdapterView parent)
	  {
	  }
	}
