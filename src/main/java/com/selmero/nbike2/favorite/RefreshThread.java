/*
 * Repeatedly calls receiveForFavorite until the activity sets destroyed.
 */
package com.selmero.nbike2.favorite;

final class RefreshThread extends Thread {
	final FavoriteActivity activity;

	RefreshThread(FavoriteActivity favoriteactivity) {
		super();
		this.activity = favoriteactivity;
	}

	@Override
	public final void run() {
		while (!activity.destroyed)
			activity.requestClient.receiveForFavorite();
	}
}
