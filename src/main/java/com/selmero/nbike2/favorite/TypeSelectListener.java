/*
 * Maps the spinner position to listType and a type code, then loads that type.
 */
package com.selmero.nbike2.favorite;

import android.view.View;
import android.widget.AdapterView;

final class TypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

	final FavoriteActivity activity;

	TypeSelectListener(FavoriteActivity favoriteactivity) {
		activity = favoriteactivity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Position 0 maps to "1004", 1 to "1002" and 2 to "1003". listType is set first so that
		// showStations later picks the matching layout for the reply.
		switch (position) {
		case 0:
			activity.listType = 0;
			FavoriteActivity.loadFavorites(activity, "1004");
			break;
		case 1:
			activity.listType = 1;
			FavoriteActivity.loadFavorites(activity, "1002");
			break;
		case 2:
			activity.listType = 2;
			FavoriteActivity.loadFavorites(activity, "1003");
			break;
		default:
			break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {

	}
}
