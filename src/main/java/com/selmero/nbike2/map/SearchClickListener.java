/*
 * Starts a route search from the popup. Both inputs must be non-empty after trimming. The route
 * points come from RoutePointOverlay's stored start and end points, not from the text. travelMode
 * chooses a driving, transit or walking search on the activity's mkSearch, and the popup then
 * closes.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.MKPlanNode;
import com.selmero.nbike2.overlay.RoutePointOverlay;

final class SearchClickListener implements View.OnClickListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final RouteSearchPopup owner;

	// ~ Constructors
	// -----------------------------------------------------------
	SearchClickListener(final RouteSearchPopup owner) {
		this.owner = owner;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onClick(final View view) {
		owner.startText = owner.startInput.getText().toString().trim();
		owner.goalText = owner.goalInput.getText().toString().trim();
		// Example: a start field of only spaces trims to length 0 and shows the start hint. The
		// goal is checked only after the start passes.
		if ((owner.startText == null) || (owner.startText.length() == 0)) {
			Toast.makeText(owner.activity, "请选择起点", Toast.LENGTH_SHORT).show();
		} else if ((owner.goalText == null) || (owner.goalText.length() == 0)) {
			Toast.makeText(owner.activity, "请选择终点", Toast.LENGTH_SHORT).show();
		} else {
			final MKPlanNode start = new MKPlanNode();
			start.pt = RoutePointOverlay.getStartPoint();
			final MKPlanNode end = new MKPlanNode();
			end.pt = RoutePointOverlay.getEndPoint();
			if (1 == owner.travelMode) {
				owner.activity.mkSearch.drivingSearch(null, start, null, end);
			} else if (2 == owner.travelMode) {
				// Transit search takes a city name, fixed by this literal, instead of the optional
				// city arguments passed as null to the other two searches.
				owner.activity.mkSearch.transitSearch("珠海市", start, end);
			} else if (3 == owner.travelMode) {
				owner.activity.mkSearch.walkingSearch(null, start, null, end);
			}

			// A travelMode outside 1 to 3 starts no search but still closes the popup. Setting the
			// field to null marks that no popup is open.
			if (owner.popup != null) {
				owner.popup.dismiss();
				owner.popup = null;
			}
		}

	}
}
