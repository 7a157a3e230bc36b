package com.selmero.nbike2.time;

import android.content.DialogInterface;

/**
 * Dismiss handler for the alert dialog. It stops the vibration and ringtone, clears the countdown
 * notification and closes the alert.
 */
final class AlarmDismissListener implements android.content.DialogInterface.OnClickListener {
	final AlarmAlert alert;
	  
	AlarmDismissListener(AlarmAlert alert2) {
		super();
		this.alert = alert2;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if(alert.vibrator!=null)
			alert.vibrator.cancel();
		if(alert.mediaPlayer!=null){
			alert.mediaPlayer.stop();
			// After release the player cannot be started again.
			alert.mediaPlayer.release();
		}
		CountDownNotification.cancelNotification();
		alert.finish();
	}
}
