/*
 * Delayed task that opens ErrorActivity and then finishes the splash, so going back from the error
 * screen does not return to it.
 */
package com.selmero.nbike2.other;

import android.content.Intent;

final class SplashToErrorRunnable implements java.lang.Runnable {

	final SplashActivity activity;

	SplashToErrorRunnable(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity.getApplication(),
				ErrorActivity.class));
		activity.finish();
	}
}
