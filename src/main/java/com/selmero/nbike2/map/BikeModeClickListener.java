/*
 * Click handler that opens MainActivity from MainPage, passing the mode as a string extra under
 * the key Type.
 */
package com.selmero.nbike2.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 普通车点击
 *
 */
 final class BikeModeClickListener implements View.OnClickListener {
    
    private final MainPage page;
    
    BikeModeClickListener(MainPage page) {
        this.page = page;
    }
        
	@Override
	public final void onClick(View arg0) {
		final Intent intent = new Intent();
		intent.setClass(page, MainActivity.class);
		final Bundle bundle = new Bundle();
		// The value bike here, and park in ParkModeClickListener, is all that tells the two modes
		// apart.
		bundle.putString("Type","bike");
		intent.putExtras(bundle);
		page.startActivity(intent);
	}
}
