/*
 * Tab click handler that fills the Container's emptied content area with the window of an embedded
 * MoreOperationActivity.
 */
package com.selmero.nbike2.map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selmero.nbike2.other.MoreOperationActivity;

 final class MoreOperationTabListener implements View.OnClickListener {
	private final Container container;

	MoreOperationTabListener(Container container) {
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		container.container.removeAllViews();
		Intent intent = new Intent();
		intent.setClass(container, MoreOperationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Started under the id subActivity, the same id the main page and setting tab listeners
		// use, so it replaces whichever activity that id held.
		final Window subActivity = container.getLocalActivityManager()
				.startActivity("subActivity", intent);
		container.container.addView(subActivity.getDecorView(),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
}
