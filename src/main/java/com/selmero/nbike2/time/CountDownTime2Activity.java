/*
 * Runs the countdown after the user picks a duration. onCreate reads the duration in seconds and
 * in milliseconds from the starting intent, schedules a wake-up alarm that broadcasts to
 * AlarmReceiver when it ends, posts the ongoing notification and starts a once-per-second tick.
 * The tick and the cancel listener read and write this activity's fields directly, so onCreate
 * must set them before either runs.
 */
package com.selmero.nbike2.time;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.selmero.nbike2.R;

public class CountDownTime2Activity extends Activity {

	AlarmManager alarmManager = null;  
	PendingIntent alarmIntent = null; 
	TextView messageView;
	Button cancelButton;
    long remainingSeconds = 0;
    private long durationMillis = 0;
    public CountDownNotification notification = null;
    
    Handler handler = new Handler();

    /**
     * One shared instance, so removeCallbacks in onDestroy matches what was posted.
     */
    Runnable tickRunnable = new CountDownTick(this);

    /**
     * Splits seconds into hours, minutes and seconds with two-digit padding; 3725 gives 62 minutes
     * and 5 seconds, then 1 hour and 2 minutes, so 01:02:05.
     */
    public static String formatTime(Long remainingSeconds) {
   	 
   	 // The total seconds, truncated to int.
   	 int totalSeconds = remainingSeconds.intValue();
	 int minutes = 0; //分钟位
	 int hours = 0; //小时位
	 int seconds = totalSeconds;
			 	
	 if (totalSeconds >= 60) {
		 minutes = totalSeconds / 60; //分=总时间/60
		 seconds = totalSeconds % 60; //秒=总时间%60
	 }
	 if (minutes >= 60) {
		hours = minutes / 60; //小时=分/60
		minutes = minutes % 60; //分=分%60
	 }
	 String secondsString = (seconds >= 10) ? ":" + seconds : ":0" + seconds;
	 String minsString = (minutes >= 10) ? ":" + minutes : ":0" + minutes;
	 String hourString = (hours >= 10) ? "" + hours : "0" + hours;
	
   	 return hourString + minsString + secondsString;
   	 
   }
   
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.count_time2);
		
		Bundle bundle = this.getIntent().getExtras(); 
        // The intent must carry extras, since getExtras returns null when there are none.
        remainingSeconds = bundle.getLong("Ltime"); //上一个Activity传过来的参数
        durationMillis = bundle.getLong("LflagTime");
        
        //////////////////////Alarm Manager////////////////////////////////
        
        if(alarmManager == null){
			 alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			 // Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent each time,
			 // so a new set replaces an earlier alarm and CancelClickListener can cancel it.
			 alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);  
			 // Wall-clock time that wakes the device; 1 hour 20 minutes gives now plus 4,800,000
			 // ms.
			 alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+durationMillis,alarmIntent);  
        }
        
        //////////////////////////////////////////////////////////////////////
        
        if(notification == null){
     	   notification = new CountDownNotification(this);
     	   notification.showNotification();
        }
        messageView = (TextView)findViewById(R.id.txt_clock_msg);
		
		// The first tick comes after one second, and each tick reposts itself until onDestroy.
		handler.postDelayed(tickRunnable, 1000L);
		
		cancelButton = (Button)findViewById(R.id.btn_clock_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(tickRunnable);
		super.onDestroy();
	}
}
