/*
 * Click handler that starts TrafficActivity from MainPage with a bare intent carrying no extras,
 * unlike the bike and park mode listeners.
 */
package com.selmero.nbike2.map;

import android.content.Intent;
import android.view.View;

import com.selmero.nbike2.traffic.TrafficActivity;

/**
 * 交通路况页面
 *
 */
 final class TrafficClickListener implements View.OnClickListener {
    
    private final MainPage page;
    
    TrafficClickListener(MainPage page) {
        this.page = page;
    }
        
	@Override
	public final void onClick(View arg0) {
		final Intent intent = new Intent();
		intent.setClass(page, TrafficActivity.class);
		page.startActivity(intent);
	}
}
