/*
 * Tab click handler that shows SettingActivity inside the Container's content area, embedded
 * through its local activity manager with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.selmero.nbike2.map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selmero.nbike2.setting.SettingActivity;

 final class SettingTabListener implements View.OnClickListener {
	private final Container container;

	SettingTabListener(Container container) {
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		container.container.removeAllViews();
		Intent intent = new Intent();
		intent.setClass(container, SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final Window subActivity = container.getLocalActivityManager()
				.startActivity("subActivity", intent);
		// The decor view is added at match-parent size, so the embedded screen fills the emptied
		// area.
		container.container.addView(subActivity.getDecorView(),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
