/*
 * Click handler that only shows a short toast from MainPage, with the same fixed text as the other
 * two placeholder listeners.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.Toast;

 final class ComingSoonThreeClickListener implements View.OnClickListener {
    
    private final MainPage page;
    
    ComingSoonThreeClickListener(MainPage page) {
        this.page = page;
    }

    @Override
	public final void onClick(View v) {
		Toast.makeText(page, "该功能正在开发中", Toast.LENGTH_SHORT).show();
	}

}
