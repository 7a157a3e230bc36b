/*
 * Puts the route popup into goal-picking mode. It shows a hint toast, sets pickedPointType to 257
 * and dismisses the popup so the map is free to tap.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.Toast;

final class GoalPickClickListener implements View.OnClickListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final RouteSearchPopup owner;

	// ~ Constructors
	// -----------------------------------------------------------
	GoalPickClickListener(final RouteSearchPopup owner) {
		this.owner = owner;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onClick(final View view) {
		Toast.makeText(owner.activity, "点击地图选点", Toast.LENGTH_SHORT).show();
		// 257 marks the goal; StartPickClickListener sets 256 for the start.
		owner.pickedPointType = 257;
		owner.popup.dismiss();
	}

}
