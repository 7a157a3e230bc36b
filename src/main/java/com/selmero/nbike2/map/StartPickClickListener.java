/*
 * Puts the route popup into start-picking mode. It shows a hint toast, sets pickedPointType to 256
 * and dismisses the popup so the map is free to tap.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.Toast;

final class StartPickClickListener implements View.OnClickListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final RouteSearchPopup owner;

	// ~ Constructors
	// -----------------------------------------------------------
	StartPickClickListener(final RouteSearchPopup owner) {
		this.owner = owner;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onClick(final View view) {
		Toast.makeText(owner.activity, "点击地图选点", Toast.LENGTH_SHORT).show();
		owner.pickedPointType = 256;
		// popup is non-null here, because showPopup sets it before wiring this button.
		owner.popup.dismiss();
	}
}
