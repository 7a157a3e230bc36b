/*
 * Closes the about screen by finishing the AboutInfoActivity it was built with whenever its view
 * is clicked.
 */
package com.selmero.nbike2.about;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final AboutInfoActivity activity;

	CloseClickListener(AboutInfoActivity aboutInfoActivity)
	{
		activity = aboutInfoActivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
