/*
 * Click handler that does nothing but show a short toast from MainPage, with the same fixed text
 * as the two sibling listeners.
 */
package com.selmero.nbike2.map;

import android.view.View;
import android.widget.Toast;

/**
 * ....敬请期待
 *
 */
 final class ComingSoonOneClickListener implements View.OnClickListener {
    
    private final MainPage page;
    
    ComingSoonOneClickListener(MainPage page) {
        this.page = page;
    }

    @Override
	public final void onClick(View v) {
		Toast.makeText(page, "该功能正在开发中", Toast.LENGTH_SHORT).show();
	}

}
