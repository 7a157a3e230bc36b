/*
 * Delayed task that opens Container and finishes the splash, so the splash is dropped from the
 * back stack.
 */
package com.selmero.nbike2.other;

import android.content.Intent;

import com.selmero.nbike2.map.Container;

final class SplashToMainRunnable implements java.lang.Runnable {

	final SplashActivity activity;

	SplashToMainRunnable(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity.getApplication(),
				Container.class));
		activity.finish();
	}
}
