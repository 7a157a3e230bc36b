/*
 * Handles the countdown screen's cancel button by stopping the countdown, removing the
 * notification, cancelling the scheduled alarm and closing the screen.
 */
package com.selmero.nbike2.time;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
	final CountDownTime2Activity activity;
	  
	CancelClickListener(CountDownTime2Activity countDownTime2Activity) {
		super();
		this.activity = countDownTime2Activity;
	}

	public final void onClick(View v) {
		// A tick that still runs then counts down to 0 and stops reposting.
		activity.remainingSeconds = 1;
		CountDownNotification.cancelNotification();
		activity.alarmManager.cancel(activity.alarmIntent);
		activity.finish();
	}
	
}
