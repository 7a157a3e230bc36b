/*
 * Click handler that finishes the activity it was given, so any click on its view closes the tips
 * screen.
 */
package com.selmero.nbike2.offline;

import android.view.View;

final class OfflineMapTipsCloseListener implements android.view.View.OnClickListener {

	final OfflineMapTipsActivity activity;

	OfflineMapTipsCloseListener(OfflineMapTipsActivity offlinemaptipsactivity) {
		activity = offlinemaptipsactivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
