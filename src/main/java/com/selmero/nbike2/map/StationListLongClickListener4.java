/*
 * Handles a long press on a station row. It takes the row's id and type from its HashMap and opens
 * a dialog of items from R.array.arr_list_items. Through StationOptionClickListener4, any tapped
 * item leads to StationListPopup.addFavorite with the owner, id and type.
 */
package com.selmero.nbike2.map;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.selmero.nbike2.R;

import java.util.ArrayList;
import java.util.HashMap;

final class StationListLongClickListener4 implements AdapterView.OnItemLongClickListener {
	final StationListPopup owner;
	private final ArrayList stations;

	StationListLongClickListener4(StationListPopup popup, ArrayList stationList) {
		owner = popup;
		stations = stationList;
	}

	public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
		String stationId = (String) (((HashMap) stations.get(position)).get("StID"));
		String stationType = (String) (((HashMap) stations.get(position)).get("StType"));
		AlertDialog.Builder stationOptions = new AlertDialog.Builder(owner.activity);
		stationOptions.setTitle("\u5217\u8868\u9879\u64cd\u4f5c").setItems(R.array.arr_list_items, new StationOptionClickListener4(this, stationId, stationType))
						.create().show();
		// Returning true consumes the long press, so the list does not also report it as a click.
		return true;
	}
}
