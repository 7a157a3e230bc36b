/*
 * Click handler that opens MainActivity from MainPage with the extra Type set to park.
 * BikeModeClickListener sends bike under the same key, and that value is the only difference.
 */
package com.selmero.nbike2.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

 final class ParkModeClickListener implements View.OnClickListener {

    private final MainPage page;

    ParkModeClickListener(MainPage page) {
        this.page = page;
    }

    @Override
	public final void onClick(View v) {
		final Intent intent = new Intent();
		intent.setClass(page, MainActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putString("Type","park");
		intent.putExtras(bundle);
		page.startActivity(intent);
	}

}
