/*
 * Click handler that calls finish() on the ErrorActivity passed to its constructor, closing that
 * screen on any click.
 */
package com.selmero.nbike2.other;

import android.view.View;

final class ErrorCloseListener implements android.view.View.OnClickListener {

	final ErrorActivity activity;

	ErrorCloseListener(ErrorActivity erroractivity) {
		activity = erroractivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
