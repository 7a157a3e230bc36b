/*
 * Click handler that finishes the HelpInfoActivity given at construction, so the close image
 * dismisses the help menu.
 */
package com.selmero.nbike2.other;

import android.view.View;

final class HelpInfoCloseListener implements android.view.View.OnClickListener {

	final HelpInfoActivity activity;

	HelpInfoCloseListener(HelpInfoActivity helpinfoactivity) {
		activity = helpinfoactivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
