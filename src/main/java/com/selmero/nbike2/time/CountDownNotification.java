/*
 * Posts and removes one ongoing countdown notification through static methods that share a single
 * stored activity. The constructor must run before either method, since both get the notification
 * service from that activity, and each new instance replaces it for all later calls. Both methods
 * use id 0, so cancel removes what show posted and a second show replaces the first.
 */
package com.selmero.nbike2.time;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;

import com.selmero.nbike2.R;

public final class CountDownNotification{
	
	/**
	 * Shared by every instance and null until the constructor first runs.
	 */
	private static Activity activity;
	  		
	public CountDownNotification(Activity _activity) {
		super();
		activity = _activity;
	}

	public static void showNotification(){
		 NotificationManager notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
		 Notification mNotification = new Notification(R.drawable.clock, "计时器", System.currentTimeMillis());
		 // The ongoing and no-clear flags stop the user from clearing it, so cancelNotification is
		 // how it goes away.
		 mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		 mNotification.flags |=  Notification.FLAG_NO_CLEAR ;
		 mNotification.flags |=  Notification.FLAG_SHOW_LIGHTS;
		 mNotification.defaults = Notification.DEFAULT_LIGHTS ;
		 mNotification.ledARGB = Color.BLUE ;
		 mNotification.ledOnMS = 5000 ;
		 try {
			// Tapping reopens the time-picking screen; any exception in this block is only printed
			// and the notification goes unposted.
			Intent started = new Intent(activity, Class.forName("com.selmero.nbike2.time.CountDownTimeActivity")); //设置跳转的Activity 
			started.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //指定该Activity永远位于栈顶
			PendingIntent startedIntent = PendingIntent.getActivity(activity, 0, started, 0); //获取延迟执行的Intent 
			mNotification.contentIntent = startedIntent; //设置延迟Intent 
			notificationManager.notify(0, mNotification);
		 } catch (Exception e) {
			e.printStackTrace();
		 }		    
	}
	public static void cancelNotification(){
	   NotificationManager notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
	   notificationManager.cancel(0);
	}
	   
}
