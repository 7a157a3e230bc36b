/*
 * Builds a full-screen popup listing park stations from the activity's station rows and wires its
 * controls: the map button dismisses it, and the sort spinner calls back into loadStations with
 * type 0 or 1. loadStations turns each row into a HashMap for a SimpleAdapter and installs a click
 * listener over that same list, which recentres the map's bubble on the tapped station. show must
 * run first, because it sets the popupWindow and stationList fields that loadStations and the
 * listeners use.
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

public final class ParkStationPopup {
	PopupWindow popupWindow;
	private ListView stationList;
	/**
	 * Cast from the constructor's context, which must be a MainActivity; rowCount, stationData,
	 * currentAddress and the map views are all read from it.
	 */
	MainActivity activity;

	public ParkStationPopup(Context context) {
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
		// The offsets are measured from the centre.
		popupWindow.showAtLocation(this.activity.findViewById(R.id.main), Gravity.CENTER,
				17, 17);
		((TextView) viewGroup.findViewById(R.id.txtCurLocAddr))
				.setText(new StringBuilder("当前地址: ").append(
						this.activity.currentAddress).toString());
		this.stationList = ((ListView) viewGroup.findViewById(R.id.listView1));

		((Button) viewGroup.findViewById(R.id.btn_map))
				.setOnClickListener(new ParkPopupDismissListener(this));

		final Spinner localSpinner = (Spinner) viewGroup
				.findViewById(R.id.spinner1);
		ArrayAdapter localArrayAdapter = ArrayAdapter.createFromResource(
				this.activity, R.array.sorts,
				android.R.layout.simple_spinner_item);
		localArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		localSpinner.setAdapter(localArrayAdapter);
		localSpinner.setOnItemSelectedListener(new ParkSortSelectedListener(
				this));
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
	 * Expects at least rowCount rows, each holding ID, name, type, address, longitude, latitude,
	 * total slots, available slots and distance in columns 0 to 8; a sortType other than 0 or 1
	 * does nothing.
	 */
	final void loadStations(String[][] rows, int sortType) {
		Double latitude = Double.valueOf(0.0D);
		Long[] rowDistances = new Long[this.activity.rowCount];
		Long[] sortedDistances = new Long[this.activity.rowCount];
		ArrayList<HashMap<String, Object>> items;
		if (sortType == 0) {
			items = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < this.activity.rowCount; i++) {
				// Both coordinates get fixed offsets added before being stored, and the click
				// listeners use the stored values as they are.
				latitude = Double.valueOf(Double
						.valueOf(rows[i][5]).doubleValue()
						+ 0.005983);
				Double longitude = Double.valueOf(Double
						.valueOf(rows[i][4]).doubleValue()
						+ 0.00645);
				int j = Integer.valueOf(rows[i][6]).intValue();
				int k = Integer.valueOf(rows[i][7]).intValue();
				String str2 = String.valueOf(Math.round(Double
						.valueOf(rows[i][8]).doubleValue()));
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("ImgAllParks",
						Integer.valueOf(R.drawable.parks));
				// Slot icon: no free slot gives ko, up to a fifth of the total gives med, anything
				// more gives ok. With 20 total, 4 free is med and 5 is ok; below 5 total the fifth
				// is 0, so any free slot is ok.
				if (k == 0) {
					item.put("ImgPark",
							Integer.valueOf(R.drawable.bg_slots_ko));
				} else if ((k > 0) && (k <= j / 5)) {
					item.put("ImgPark",
							Integer.valueOf(R.drawable.bg_slots_med));
				} else {
					item.put("ImgPark",
							Integer.valueOf(R.drawable.bg_slots_ok));
				}
				// The name drops as many leading characters as the ID keeps after its first four,
				// so ID "ABCD12" and name "12North" give " 12" and " - North"; either string being
				// too short throws.
				int m = rows[i][0].substring(
						4).length();
				item.put("StID", " "
						+ rows[i][0]
								.substring(4));
				item.put(
						"StName",
						" - "
								+ rows[i][1]
										.substring(m));
				item.put("StType",
						rows[i][2]);
				item.put("StLat", latitude);
				item.put("StLng",
						longitude);
				item.put("AllParks",
						rows[i][6]);
				item.put("AvailParkNums",
						rows[i][7]);
				// Distance is rounded to whole metres before the unit is appended, so 152.6 shows
				// as 153.
				item.put("StDistance", str2
						+ "米");
				item.put("StAddress", "地址: "
						+ rows[i][3]);
				items.add(item);
			}
			// The key names and view ids pair up by position; StType, StLat and StLng are not
			// shown and exist only for the click listener.
			SimpleAdapter adapter = new SimpleAdapter(
					this.activity,
					items,
					R.layout.list_stations,
					new String[] { "ImgAllParks", "ImgPark", "AllParks",
							"AvailParkNums", "StID", "StName", "StDistance",
							"StAddress" },
					new int[] { R.id.imgBike, R.id.imgPark,
							R.id.txtAvailBikeNums, R.id.txtAvailParkNums,
							R.id.txtStID, R.id.txtStName, R.id.txtDistance,
							R.id.txtAddress });
			this.stationList.setAdapter(adapter);
			// The click position indexes items, so the adapter and the listener share it.
			this.stationList
					.setOnItemClickListener(new ParkStationClickListener(this,
							items));
		}
		else if (1 == sortType) {
			for (int j = 0; j < this.activity.rowCount; j++){
				String roundedDistance = String.valueOf(Math.round(Double.valueOf(
						rows[j][8]).doubleValue()));
				// Distances are compared as rounded whole numbers, so 9.6 and 10.4 both count as
				// 10.
				sortedDistances[j] = (rowDistances[j] = Long
						.valueOf(roundedDistance));
			}
			// Only sortedDistances is sorted, and rowDistances keeps row order for the lookup.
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
			// Builds the same HashMap as the unsorted branch, only in rowOrder order.
			for (int i3 = 0; i3 < i2; i3++){
				int i4 = rowOrder.get(i3);
				latitude = Double.valueOf(Double
						.valueOf(rows[i4][5]).doubleValue()
						+ 0.005983);
				Double longitude = Double.valueOf(Double
						.valueOf(rows[i4][4]).doubleValue()
						+ 0.00645);
				int i5 = Integer.valueOf(rows[i4][6]).intValue();
				int i6 = Integer.valueOf(rows[i4][7]).intValue();
				String str4 = String.valueOf(Math.round(Double
						.valueOf(rows[i4][8]).doubleValue()));
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("ImgAllParks",
						Integer.valueOf(R.drawable.parks));
				if (i6 == 0) {
					item.put("ImgPark",
							Integer.valueOf(R.drawable.bg_slots_ko));
				} else if ((i6 > 0) && (i6 <= i5 / 5)) {
					item.put("ImgPark",
							Integer.valueOf(R.drawable.bg_slots_med));
				} else {
					item.put("ImgPark",
							Integer.valueOf(R.drawable.bg_slots_ok));
				}
				int i7 = rows[i4][0].substring(
						4).length();
				item
						.put("StID", " "
								+ rows[i4][0]
										.substring(4));
				item.put(
						"StName",
						" - "
								+ rows[i4][1]
										.substring(i7));
				item.put("StType",
						rows[i4][2]);
				item.put("StLat",
						latitude);
				item.put("StLng",
						longitude);
				item.put("AllParks",
						rows[i4][6]);
				item.put("AvailParkNums",
						rows[i4][7]);
				item.put("StDistance",
						str4 + "米");
				item.put("StAddress",
						"地址: " + rows[i4][3]);
				sortedList.add(item);
			}
			SimpleAdapter adapter = new SimpleAdapter(
					this.activity,
					sortedList,
					R.layout.list_stations,
					new String[] { "ImgAllParks", "ImgPark", "AllParks",
							"AvailParkNums", "StID", "StName", "StDistance",
							"StAddress" },
					new int[] { R.id.imgBike, R.id.imgPark,
							R.id.txtAvailBikeNums, R.id.txtAvailParkNums,
							R.id.txtStID, R.id.txtStName, R.id.txtDistance,
							R.id.txtAddress });
			this.stationList.setAdapter(adapter);
			// The sorted list goes to the listener so tap positions match the rows shown.
			this.stationList
					.setOnItemClickListener(new SortedParkStationClickListener(
							this, sortedList));
		}
	}
}
