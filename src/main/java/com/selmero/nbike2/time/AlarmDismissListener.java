package com.selmero.nbike2.time;

import android.content.DialogInterface;

/**
 * Dismiss handler for the alert dialog's button and back key. It stops the vibration and
 * ringtone, clears the countdown notification and closes the alert.
 */
final class AlarmDismissListener implements android.content.DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final AlarmAlert alert;
	  
	AlarmDismissListener(AlarmAlert alert) {
		super();
		this.alert = alert;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if(alert.vibrator!=null)
			alert.vibrator.cancel();
		if(alert.mediaPlayer!=null){
			alert.mediaPlayer.stop();
			// After release the player cannot be started again.
			alert.mediaPlayer.release();
		}
		// After a process restart no countdown screen has set the notification's activity.
		new CountDownNotification(alert);
		CountDownNotification.cancelNotification();
		alert.finish();
	}

	public final void onCancel(DialogInterface dialog) {
		onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
