/*
 * Timer task that posts message 4642 to the given handler, so the icon update and redraw run on
 * the handler's thread, not the timer's.
 */
package com.selmero.nbike2.map;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * 定时刷新
 *
 */
 final class RefreshTimerTask extends TimerTask {

	private final Handler handler;
	private final MainActivity activity;

	RefreshTimerTask(MainActivity activity, Handler handler) {
	    this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message message = new Message();
		// The code must match the one RefreshHandler checks before it advances the icon.
		message.what = 4642;
		handler.sendMessage(message);
	}
}
