/*
 * Removes the ad bar from the home screen when its close image is tapped. The root layout and the
 * bar are both captured at construction.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.RelativeLayout;

final class RemoveViewClickListener implements View.OnClickListener {
	// ~ Instance fields
	// --------------------------------------------------------
	final MainPage page;
	private final RelativeLayout root;
	private final RelativeLayout adView;

	// ~ Constructors
	// -----------------------------------------------------------
	RemoveViewClickListener(final MainPage page, final RelativeLayout root, final RelativeLayout adView) {
		this.page = page;
		this.root = root;
		this.adView = adView;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onClick(final View view) {
		// The WebView inside the bar goes with it. A second tap changes nothing, because adView is
		// no longer a child of root.
		root.removeView(adView);
	}

}
