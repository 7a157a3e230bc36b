/*
 * Recomputes and shows the estimated fee each time the picker's hour or minute changes, treating
 * the picked time as a duration in minutes.
 */
package com.selmero.nbike2.time;

import android.widget.TimePicker;

final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
	final CountDownTimeActivity  activity ;
	
	TimeChangedListener(CountDownTimeActivity countDownTimeActivity) {
		super();
		this.activity = countDownTimeActivity;
	}

	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		activity.moneyView.setText(CountDownTimeActivity.calculateCost(hourOfDay*60 + minute)+"元");
	}
	
}
