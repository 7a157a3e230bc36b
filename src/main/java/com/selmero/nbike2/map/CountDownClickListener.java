/*
 * Swaps the Container's content view group for the decor view of a CountDownTimeActivity, started
 * inside the Container's local activity manager, so the countdown screen shows embedded in that
 * host.
 */
package com.selmero.nbike2.map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selmero.nbike2.time.CountDownTimeActivity;

final class CountDownClickListener implements View.OnClickListener {
	final Container container;
	CountDownClickListener(Container container) {
		this.container = container;
	}

	public final void onClick(View v) {
		// Clearing first stops windows from stacking in the group on repeated clicks.
		container.container.removeAllViews();
		Intent localIntent = new Intent();
		localIntent.setClass(this.container,
				CountDownTimeActivity.class);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window localWindow = this.container
				.getLocalActivityManager()
				.startActivity("subActivity", localIntent);
		this.container.container.addView(
				localWindow.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
