/*
 * Reloads the current type using the same listType-to-code mapping as TypeSelectListener. Before
 * the first selection, listType is -1 and nothing happens.
 */
package com.selmero.nbike2.favorite;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener {

	final FavoriteActivity activity;

	RefreshClickListener(FavoriteActivity favoriteactivity) {
		activity = favoriteactivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.listType == 0) {
			FavoriteActivity.loadFavorites(activity, "1004");
		} else if (activity.listType == 1) {
			FavoriteActivity.loadFavorites(activity, "1002");
		} else if (activity.listType == 2) {
			FavoriteActivity.loadFavorites(activity, "1003");
		}
	}
}
