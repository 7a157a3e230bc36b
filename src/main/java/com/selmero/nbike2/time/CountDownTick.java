/*
 * One-second countdown step: each run takes a second off, shows the new time, and reposts itself
 * while time remains.
 */
package com.selmero.nbike2.time;

final class CountDownTick implements Runnable {
		
		final CountDownTime2Activity activity;

		CountDownTick(CountDownTime2Activity countDownTime2Activity) {
			super();
			this.activity = countDownTime2Activity;
		}

		public final void run() {
			activity.remainingSeconds--;
			activity.messageView.setText(CountDownTime2Activity.formatTime(activity.remainingSeconds));
			
			// Starting from 3, it shows 00:00:02, 00:00:01, 00:00:00 and then stops.
			if (activity.remainingSeconds > 0) {
				activity.handler.postDelayed(this, 1000L);
			}
		}
}
