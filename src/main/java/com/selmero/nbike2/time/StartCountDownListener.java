/*
 * Start button handler: converts the picked hours and minutes to seconds and milliseconds and
 * opens the countdown screen with both as extras.
 */
package com.selmero.nbike2.time;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmero.nbike2.util.ToastUtil;

final class StartCountDownListener implements android.view.View.OnClickListener {
	final CountDownTimeActivity activity;
	  
	StartCountDownListener(CountDownTimeActivity countDownTimeActivity) {
		super();
		this.activity = countDownTimeActivity;
	}

	public final void onClick(View v) {
		
		int hours = activity.timePicker.getCurrentHour();
		int minutes = activity.timePicker.getCurrentMinute();
		
		// A zero duration is refused with a toast and nothing starts.
		if(hours==0 && minutes ==0){
			ToastUtil.showToast(activity, "请设置闹钟时间!!", ToastUtil.longDuration);
			return;
		}
		
		activity.totalSeconds = hours*60*60 + minutes*60;
		// Computed in int; the largest 24-hour value, 23:59, gives 86,340,000, within int range,
		// and 1:20 gives 4,800,000 alongside 4800 seconds.
		activity.totalMillis = hours*60*60*1000 + minutes*60*1000;
		
		Intent intent = new Intent();
        intent.setClass(activity, CountDownTime2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("Ltime", activity.totalSeconds );
        bundle.putLong("LflagTime", activity.totalMillis ); 
        intent.putExtras(bundle);
       
        activity.startActivity(intent);
	}
	
}
