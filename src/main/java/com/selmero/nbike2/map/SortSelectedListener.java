/*
 * Refills the StationPopup list from the activity's stationData when the sort spinner changes: the
 * first entry loads source order (type 0), the second distance order (type 1), and other positions
 * change nothing.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.AdapterView;

final class SortSelectedListener implements AdapterView.OnItemSelectedListener {
	  SortSelectedListener(StationPopup stationPopup) {
		  owner = stationPopup;
	  }

	  final StationPopup owner;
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
