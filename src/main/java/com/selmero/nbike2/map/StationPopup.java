/*
 * Builds a full-screen popup listing stations of the activity's current type and wires its
 * controls: the map button dismisses it, and the sort spinner calls back into loadStations with
 * type 0 or 1. loadStations turns each row into a HashMap for a SimpleAdapter on the
 * list_stations_ad layout and installs a click listener over that same list, which recentres the
 * map's bubble. show must run first, because it sets the popupWindow and stationList fields that
 * loadStations and the listeners use.
 */
package com.selmero.nbike2.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.selmero.nbike2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class StationPopup {
	PopupWindow popupWindow;
	private ListView stationList;
	/**
	 * Cast from the constructor's context, which must be a MainActivity; rowCount, stationData,
	 * currentType, currentAddress and the map views are read from it.
	 */
	MainActivity activity;

	public StationPopup(Context context) {
		this.activity = (MainActivity) context;
	}

	public final void show() {
		LinearLayout viewGroup = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop4, null);

		popupWindow = new PopupWindow(this.activity);
		// Without a background drawable, PopupWindow does not dismiss on outside touches or the
		// back key on older Android, so an empty one is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(viewGroup);
		// The 17, 17 offsets are measured from the centre.
		popupWindow.showAtLocation(this.activity.findViewById(R.id.main), Gravity.CENTER,
				17, 17);
		((TextView) viewGroup.findViewById(R.id.txtCurLocAddr))
				.setText(new StringBuilder("当前地址: ").append(
						this.activity.currentAddress).toString());
		this.stationList = ((ListView) viewGroup.findViewById(R.id.listView1));
		((Button) viewGroup.findViewById(R.id.btn_map))
				.setOnClickListener(new PopupDismissListener(this));
		final Spinner localSpinner = (Spinner) viewGroup
				.findViewById(R.id.spinner1);
		ArrayAdapter localArrayAdapter = ArrayAdapter.createFromResource(
				this.activity, R.array.sorts,
				android.R.layout.simple_spinner_item);
		localArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		localSpinner.setAdapter(localArrayAdapter);
		localSpinner.setOnItemSelectedListener(new SortSelectedListener(this));
		localSpinner.setPrompt("选择排序");
		SharedPreferences localSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this.activity);
		// Restores the saved sort choice; a value other than the two known ones leaves the spinner
		// at its first entry. The spinner's selection callback, not show itself, is what fills the
		// list.
		String type_sort = localSharedPreferences.getString("type_sort",
				"station1");
		if (type_sort.compareTo("station1") == 0) {
			localSpinner.setSelection(0);
		} else if (type_sort.compareTo("distance1") == 0) {
			localSpinner.setSelection(1);
		}
	}

	/**
	 * Expects at least rowCount rows holding ID, name, address, longitude, latitude and distance
	 * in columns 0, 1, 3, 4, 5 and 8; a sortType other than 0 or 1 does nothing.
	 */
	final void loadStations(String[][] rows, int sortType) {
		Double latitude = Double.valueOf(0.0D);
		Long[] rowDistances = new Long[this.activity.rowCount];
		Long[] sortedDistances = new Long[this.activity.rowCount];
		ArrayList<HashMap<String, Object>> items;
		if (sortType == 0) {
			items = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < this.activity.rowCount; i++){
				// Both coordinates get fixed offsets added before being stored, and the click
				// listeners use the stored values as they are.
				latitude = Double.valueOf(Double
						.valueOf(rows[i][5]).doubleValue()
						+ 0.005983);
				Double longitude = Double.valueOf(Double
						.valueOf(rows[i][4]).doubleValue()
						+ 0.00645);
				String str2 = String.valueOf(Math.round(Double
						.valueOf(rows[i][8]).doubleValue()));
				HashMap<String, Object> item = new HashMap<String, Object>();
				// Only currentType 3 to 6 gets an ImgOther icon; for any other type the key is
				// absent from the row.
				if (this.activity.currentType == 3) {
					item.put("ImgOther",
							Integer.valueOf(R.drawable.list_tour));
				} else if (this.activity.currentType == 4) {
					item.put("ImgOther",
							Integer.valueOf(R.drawable.list_food));
				} else if (this.activity.currentType == 5) {
					item.put("ImgOther",
							Integer.valueOf(R.drawable.list_shopping));
				} else if (this.activity.currentType == 6) {
					item.put("ImgOther",
							Integer.valueOf(R.drawable.list_yule));
				}
				// Only the first four characters of the ID are dropped, and an ID shorter than
				// that throws; unlike the park list, the name is used whole.
				item.put("StID", " "
						+ rows[i][0]
								.substring(4));
				item.put("StName", " - "
						+ rows[i][1]);
				item.put("StLat", latitude);
				item.put("StLng",
						longitude);
				item.put("StDistance", str2
						+ "米");
				item.put("StAddress", "地址: "
						+ rows[i][3]);
				items.add(item);
			}
			// The key names and view ids pair up by position; StLat and StLng are not shown and
			// serve only the click listener.
			SimpleAdapter adapter = new SimpleAdapter(
					this.activity,
					items,
					R.layout.list_stations_ad,
					new String[]{
							"ImgOther", "StID", "StName", "StDistance", "StAddress"},
					new int[] { R.id.imgOther,R.id.txtStID, R.id.txtStName, R.id.txtDistance,
							R.id.txtAddress });
			this.stationList.setAdapter(adapter);
			// The click position indexes items directly, so the adapter and the listener
			// must share this same list.
			stationList
					.setOnItemClickListener(new SimpleStationClickListener(this,
							items));
		} else if (1 == sortType) {
			for (int j = 0; j < this.activity.rowCount; j++){
				String roundedDistance = String.valueOf(Math.round(Double.valueOf(
						rows[j][8]).doubleValue()));
				// Distances are compared as rounded whole numbers, so 9.6 and 10.4 both count as
				// 10.
				sortedDistances[j] = (rowDistances[j] = Long
						.valueOf(roundedDistance));
			}
			// rowDistances keeps row order for the index lookup below. Only sortedDistances is
			// sorted.
			Arrays.sort(sortedDistances);
			// distinct distances in ascending order
			List<Long> uniqueByOrder = new ArrayList<Long>();
			int m = 0;
			// A value already collected is skipped; since the input is sorted, each new value goes
			// at the end, so 10, 10, 30 gives 10, 30.
			while (m < sortedDistances.length) {
				if (uniqueByOrder.contains(sortedDistances[m])) {
					m += 1;
					continue;
				} else {
					uniqueByOrder.add(sortedDistances[m]);
					m += 1;
					continue;
				}
			}
			Long[] distinctDistances = uniqueByOrder.toArray(new Long[0]);
			// row indices ordered by distance
			List<Integer> rowOrder = new ArrayList<Integer>();
			int n = 0;
			int i1 = 0;
			// For each distinct distance, every row with that value is added in its original
			// order, giving a stable sort: distances 30, 10, 30 yield rows 1, 0, 2, and each row
			// appears exactly once.
			while (i1 < distinctDistances.length) {
				Long distance = distinctDistances[i1];
				n = 0;
				while (n < rowDistances.length) {
					if (distance.compareTo(rowDistances[n]) == 0) {
						rowOrder.add(Integer.valueOf(n));
					}
					n += 1;
				}
				i1 += 1;
			}
			ArrayList<HashMap<String, Object>> sortedList = new ArrayList<HashMap<String, Object>>();
			int i2 = rowOrder.size();
			for (int i3 = 0; i3 < i2; i3++){
				int i4 = rowOrder.get(i3);
				latitude = Double.valueOf(Double
						.valueOf(rows[i4][5]).doubleValue()
						+ 0.005983);
				Double longitude = Double.valueOf(Double
						.valueOf(rows[i4][4]).doubleValue()
						+ 0.00645);
				String str4 = String.valueOf(Math.round(Double
						.valueOf(rows[i4][8]).doubleValue()));
				// Unlike the unsorted branch, no ImgOther entry is put, and the adapter below
				// binds no icon.
				HashMap<String, Object> item = new HashMap<String, Object>();
				item
						.put("StID", " "
								+ rows[i4][0]
										.substring(4));
				item.put("StName",
						" - " + rows[i4][1]);
				item.put("StLat",
						latitude);
				item.put("StLng",
						longitude);
				item.put("StDistance",
						str4 + "米");
				item.put("StAddress",
						"地址: " + rows[i4][3]);
				sortedList.add(item);
			}
			SimpleAdapter adapter = new SimpleAdapter(
					this.activity,
					sortedList,
					R.layout.list_stations_ad,
					new String[] { "StID", "StName", "StDistance", "StAddress" },
					new int[] { R.id.txtStID, R.id.txtStName, R.id.txtDistance,
							R.id.txtAddress });
			this.stationList.setAdapter(adapter);
			// The sorted list goes to the listener so tap positions match the rows shown.
			this.stationList
					.setOnItemClickListener(new SortedStationClickListener(this,
							sortedList));
		}
	}
}
