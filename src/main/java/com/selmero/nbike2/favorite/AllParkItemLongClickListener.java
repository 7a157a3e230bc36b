/*
 * Handles a long press on a row of the type 2 list. It finds the stored favorite at the same index
 * and shows a dialog with one remove choice. AllParkRemoveClickListener acts on that choice.
 */
package com.selmero.nbike2.favorite;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.selmero.nbike2.R;

import java.util.HashMap;
import java.util.Map;

final class AllParkItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final FavoriteActivity activity;
	
	private final SimpleAdapter adapter;

	AllParkItemLongClickListener(FavoriteActivity favoriteactivity, SimpleAdapter simpleadapter) {
		this.activity = favoriteactivity;
		this.adapter = simpleadapter;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Relies on the rows of the list and activity.favorites having the same order, so a row
		// index is also an index into the stored favorites.
		Map map = (HashMap) activity.favorites.get(position);
		String favId = (String) map.get("favId");
		DialogInterface.OnClickListener clickListener = new AllParkRemoveClickListener(this, favId, position, adapter);
		(new android.app.AlertDialog.Builder(activity)).setTitle("列表项操作").setItems(R.array.arr_list_items_remove, clickListener).create().show();

		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
