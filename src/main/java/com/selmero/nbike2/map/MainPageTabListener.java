/*
 * Tab click handler that replaces the Container's content area with the window of an embedded
 * MainPage activity, started through the container's local activity manager.
 */
package com.selmero.nbike2.map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

 final class MainPageTabListener implements View.OnClickListener {
	private final Container container;

	MainPageTabListener(Container container) {
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		// Emptying the area first means only the new page's window is shown.
		container.container.removeAllViews();
		Intent intent = new Intent();
		intent.setClass(container, MainPage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final Window subActivity = container.getLocalActivityManager()
				.startActivity("subActivity", intent);
		container.container.addView(subActivity.getDecorView(),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
