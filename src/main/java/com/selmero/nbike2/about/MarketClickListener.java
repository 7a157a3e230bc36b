/*
 * Opens a fixed market download page through whatever app handles ACTION_VIEW for it, started from
 * the about activity given at construction.
 */
package com.selmero.nbike2.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketClickListener implements View.OnClickListener {
	final AboutInfoActivity activity;

	MarketClickListener(AboutInfoActivity aboutInfoActivity)
	{
		activity = aboutInfoActivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.market.example/nbike2.apk")));
	}
}
