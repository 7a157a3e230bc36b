/*
 * When the remove choice is picked, deletes the favorite from the database and from
 * activity.favorites, then refreshes the adapter. It then reloads the "1003" favorites, which
 * sends a new live request for the remaining stations.
 */
package com.selmero.nbike2.favorite;

import android.content.DialogInterface;
import android.widget.SimpleAdapter;

final class AllParkRemoveClickListener implements android.content.DialogInterface.OnClickListener {

	final AllParkItemLongClickListener listener;

	private final String favId;

	private final int position;

	private final SimpleAdapter adapter;

	AllParkRemoveClickListener(AllParkItemLongClickListener itemLongClickListener, String favId, int position, SimpleAdapter adapter) {
		this.listener = itemLongClickListener;
		this.favId = favId;
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Integer.valueOf throws NumberFormatException for a non-numeric id. An id of zero or
		// below skips the delete but still reaches the reload.
		if (Integer.valueOf(favId).intValue() > 0) {
			listener.activity.favoriteStore.deleteFavorite(favId);
			listener.activity.favorites.remove(position);
			adapter.notifyDataSetChanged();
		}
		FavoriteActivity.loadFavorites(listener.activity, "1003");
	}
}
