/*
 * Closes the traffic information screen when its quit image is tapped.
 */
package com.selmero.nbike2.traffic;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
	final TrafficActivity  activity;
	
	FinishClickListener(TrafficActivity trafficActivity) {
		super();
		this.activity = trafficActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
