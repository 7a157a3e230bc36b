/*
 * Handler that advances the icon frame on message 4642 and redraws the map for every message it
 * gets.
 */
package com.selmero.nbike2.map;

import android.os.Handler;
import android.os.Message;

/**
 * 动态效果
 *
 */
 final class RefreshHandler extends Handler {
    
    private final MainActivity activity;
    
    RefreshHandler(MainActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 4642) {
			activity.iconIndex++;
			// iconIndex cycles 0, 1, 0: from 1 it becomes 2 and is reset to 0, giving two frames.
			if(activity.iconIndex >= 2) {
				activity.iconIndex = 0;
			}
		}
		activity.mapView.invalidate();
	}

}
