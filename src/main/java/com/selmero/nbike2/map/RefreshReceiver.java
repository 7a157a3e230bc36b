/*
 * Swaps the Container's embedded screen for FavoriteActivity when an "action.refreshFavorite"
 * broadcast arrives. It clears the container, starts the activity in the shared "subActivity" slot
 * and adds its decor view so it fills the container.
 */
package com.selmero.nbike2.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;

import com.selmero.nbike2.favorite.FavoriteActivity;

final class RefreshReceiver extends BroadcastReceiver {
	// ~ Instance fields
	// --------------------------------------------------------
	final Container container;

	// ~ Constructors
	// -----------------------------------------------------------
	RefreshReceiver(final Container container) {
		this.container = container;
	}

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Container's filter registers only this action; the check repeats it against the literal.
		if (intent.getAction().equals("action.refreshFavorite")) {

			// Cleared first so the new decor view is the only child.
			container.container.removeAllViews();
			// 设置要显示的内容
			final Intent i = new Intent();
			i.setClass(container, FavoriteActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			final Window window = container.getLocalActivityManager().startActivity("subActivity", i);
			container.container.addView(window.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

}
