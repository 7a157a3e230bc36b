/*
 * Click handler that ends MainActivity through finish; it does no other cleanup of its own.
 */
package com.selmero.nbike2.map;

import android.view.View;

 final class FinishClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
