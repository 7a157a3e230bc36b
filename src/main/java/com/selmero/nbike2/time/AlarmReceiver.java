/*
 * Opens the alert activity when the alarm broadcast that the countdown screen schedules arrives.
 */
package com.selmero.nbike2.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {  
		Intent alarmIntent = new Intent(context,AlarmAlert.class);  
 
		// Needed to start an activity from a receiver's context, which is not an activity.
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		context.startActivity(alarmIntent);  
	}  
}
