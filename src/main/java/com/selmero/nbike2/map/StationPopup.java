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
import android.widget.ListAdapter;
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
import java.util.Map;

/**
 * Popup listing the activity's stationData rows in row order or by distance, as picked in the
 * spinner. Each call to show() builds a new window and list.
 */
public final class StationPopup {
	PopupWindow popupWindow;
	private ListView stationList;
	MainActivity activity;

	public StationPopup(Context context) {
		this.activity = (MainActivity) context;
	}

	/**
	 * Builds and shows the popup. The list is not filled here. The spinner's listener calls
	 * loadStations once a selection is made, so stationList has to be assigned before that
	 * listener is attached.
	 */
	public final void show() {
		LinearLayout viewGroup = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop4, null);

		popupWindow = new PopupWindow(this.activity);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// -1 is MATCH_PARENT, so the popup covers the whole screen.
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
		// A stored "station1" selects position 0 and "distance1" selects position 1. Any other
		// value leaves the spinner on its default item.
		String type_sort = localSharedPreferences.getString("type_sort",
				"station1");
		if (type_sort.compareTo("station1") == 0) {
			localSpinner.setSelection(0);
		} else if (type_sort.compareTo("distance1") == 0) {
			localSpinner.setSelection(1);
		}
	}

	/**
	 * Mode 0 keeps row order, mode 1 orders rows by distance, and any other mode does nothing.
	 * Only the first activity.rowCount rows are read, so rowCount must not exceed the array
	 * length. Columns 4, 5 and 8 must parse as numbers, or a NumberFormatException ends the load.
	 */
	final void loadStations(String[][] paramArrayOfString, int paramInt) {
		Double localDouble = Double.valueOf(0.0D);
		Long[] arrayOfLong1 = new Long[this.activity.rowCount];
		Long[] arrayOfLong2 = new Long[this.activity.rowCount];
		ArrayList<HashMap<String, Object>> localArrayList;
		Object localObject;
		Object localObject3;
		if (paramInt == 0) {
			localArrayList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < this.activity.rowCount; i++){
				// Column 5 plus 0.005983 becomes StLat and column 4 plus 0.00645 becomes StLng.
				// For example, "30.0" in column 5 gives 30.005983.
				localDouble = Double.valueOf(Double
						.valueOf(paramArrayOfString[i][5]).doubleValue()
						+ 0.005983);
				Double localDouble2 = Double.valueOf(Double
						.valueOf(paramArrayOfString[i][4]).doubleValue()
						+ 0.00645);
				// Column 8 is rounded to a whole number, so "152.6" is shown as "153米".
				String str2 = String.valueOf(Math.round(Double
						.valueOf(paramArrayOfString[i][8]).doubleValue()));
				// Keys put here must match the adapter's from array. StID drops the first four
				// characters of column 0 and throws if the id is shorter than four.
				localObject = new HashMap<String, Object>();
				// Only types 3 to 6 get an ImgOther entry. For any other type the key is absent.
				if (this.activity.currentType == 3) {
					((HashMap<String, Object>) localObject).put("ImgOther",
							Integer.valueOf(R.drawable.list_tour));
				} else if (this.activity.currentType == 4) {
					((HashMap<String, Object>) localObject).put("ImgOther",
							Integer.valueOf(R.drawable.list_food));
				} else if (this.activity.currentType == 5) {
					((HashMap<String, Object>) localObject).put("ImgOther",
							Integer.valueOf(R.drawable.list_shopping));
				} else if (this.activity.currentType == 6) {
					((HashMap<String, Object>) localObject).put("ImgOther",
							Integer.valueOf(R.drawable.list_yule));
				}
				((HashMap<String, Object>) localObject).put("StID", " "
						+ paramArrayOfString[i][0]
								.substring(4));
				((HashMap<String, Object>) localObject).put("StName", " - "
						+ paramArrayOfString[i][1]);
				((HashMap<String, Object>) localObject).put("StLat", localDouble);
				((HashMap<String, Object>) localObject).put("StLng",
						localDouble2);
				((HashMap<String, Object>) localObject).put("StDistance", str2
						+ "米");
				((HashMap<String, Object>) localObject).put("StAddress", "地址: "
						+ paramArrayOfString[i][3]);
				localArrayList.add((HashMap<String, Object>) localObject);
			}
			localObject3 = new SimpleAdapter(
					this.activity,
					localArrayList,
					R.layout.list_stations_ad,
					new String[]{
							"ImgOther", "StID", "StName", "StDistance", "StAddress"},
					new int[] { R.id.imgOther,R.id.txtStID, R.id.txtStName, R.id.txtDistance,
							R.id.txtAddress });
			this.stationList.setAdapter((ListAdapter) localObject3);
			// The click position indexes localArrayList directly, so the adapter and the listener
			// must share this same list.
			stationList
					.setOnItemClickListener(new SimpleStationClickListener(this,
							localArrayList));
		} else if (1 == paramInt) {
			Object localObject2;
			for (int j = 0; j < this.activity.rowCount; j++){
				localObject2 = String.valueOf(Math.round(Double.valueOf(
						paramArrayOfString[j][8]).doubleValue()));
				arrayOfLong1[j] = (Long) (localObject = Long
						.valueOf(((String) localObject2)));
				arrayOfLong2[j] = ((Long) localObject);
			}
			// arrayOfLong1 keeps row order for the index lookup below. Only arrayOfLong2 is
			// sorted.
			Arrays.sort(arrayOfLong2);
			// distinct distances in ascending order
			Object localObject1 = new ArrayList();
			// After sorting, equal distances sit next to each other and contains keeps each one
			// once. For example, 80, 120, 120, 300 becomes 80, 120, 300.
			int m = 0;
			while (m < arrayOfLong2.length) {
				if (((List<Long>) localObject1).contains(arrayOfLong2[m])) {
					m += 1;
					continue;
				} else {
					((List<Long>) localObject1).add(arrayOfLong2[m]);
					m += 1;
					continue;
				}
			}
			Long[] localObject4 = (Long[]) ((List<Long>) localObject1)
					.toArray(new Long[0]);
			// row indices ordered by distance
			localObject1 = new ArrayList();
			int n = 0;
			int i1 = 0;
			// For each distinct distance, every row with that value is added in row order, so ties
			// keep their original order. The work grows with the square of rowCount.
			while (i1 < ((Long[]) localObject4).length) {
				Long localLong = localObject4[i1];
				n = 0;
				while (n < arrayOfLong1.length) {
					if (localLong.compareTo(arrayOfLong1[n]) == 0) {
						((List<Integer>) localObject1).add(Integer.valueOf(n));
					}
					n += 1;
				}
				i1 += 1;
			}
			localObject2 = new ArrayList<HashMap<String, Object>>();
			int i2 = ((List<Integer>) localObject1).size();
			for (int i3 = 0; i3 < i2; i3++){
				int i4 = (Integer) ((List<Integer>) localObject1).get(i3);
				Double localDouble3 = Double.valueOf(Double
						.valueOf(paramArrayOfString[i4][5]).doubleValue()
						+ 0.005983);
				Double localDouble4 = Double.valueOf(Double
						.valueOf(paramArrayOfString[i4][4]).doubleValue()
						+ 0.00645);
				String str4 = String.valueOf(Math.round(Double
						.valueOf(paramArrayOfString[i4][8]).doubleValue()));
				localObject3 = new HashMap<String, Object>();
				((HashMap<String, Object>) localObject3)
						.put("StID", " "
								+ paramArrayOfString[i4][0]
										.substring(4));
				((HashMap<String, Object>) localObject3).put("StName",
						" - " + paramArrayOfString[i4][1]);
				((HashMap<String, Object>) localObject3).put("StLat",
						localDouble3);
				((HashMap<String, Object>) localObject3).put("StLng",
						localDouble4);
				((HashMap<String, Object>) localObject3).put("StDistance",
						str4 + "米");
				((HashMap<String, Object>) localObject3).put("StAddress",
						"地址: " + paramArrayOfString[i4][3]);
				((ArrayList<HashMap<String, Object>>) localObject2)
						.add((HashMap<String, Object>) localObject3);
			}
			// In this ordering no ImgOther is stored or bound.
			Object localObject5 = new SimpleAdapter(
					this.activity,
					(List<? extends Map<String, ?>>) localObject2,
					R.layout.list_stations_ad,
					new String[] { "StID", "StName", "StDistance", "StAddress" },
					new int[] { R.id.txtStID, R.id.txtStName, R.id.txtDistance,
							R.id.txtAddress });
			this.stationList.setAdapter((ListAdapter) localObject5);
			// Click positions index the sorted list, not the raw rows.
			this.stationList
					.setOnItemClickListener(new SortedStationClickListener(this,
							(ArrayList<HashMap<String, Object>>) localObject2));
		}
	}
}
