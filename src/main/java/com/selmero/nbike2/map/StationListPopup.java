/*
 * Builds a full-screen popup that lists stations and lets the user choose a kind and an order.
 * show inflates the popup, fills in the current address, and wires a close button and two spinners
 * whose listeners receive this object. populateStations turns string rows into list items for one
 * of three kinds, in row order or grouped by ascending rounded distance, and gives its click and
 * long-click listeners the same list that backs the adapter. popupWindow, activity and listView
 * are shared with those listeners; show must run before populateStations because listView is only
 * set in show. addFavorite stores a station once per id.
 */
package com.selmero.nbike2.map;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.selmero.nbike2.R;
import com.selmero.nbike2.db.FavoriteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class StationListPopup {

	/**
	 * Null until show runs; the listeners close the popup by calling dismiss on this field
	 * directly.
	 */
	PopupWindow popupWindow;
	/**
	 * Supplies the row counts, the map, the bubble view and the current address to this class and
	 * to its listeners.
	 */
	MainActivity activity;
	int selectedIndex = -1;
	/**
	 * Set only in show; populateStations calls it without a null check.
	 */
	private ListView listView;

	public StationListPopup(Context baseContext) {
		// Throws ClassCastException when the context is not a MainActivity.
		this.activity = ((MainActivity) baseContext);
	}

	// Adds the station to the favourites unless it is already stored there.
	static void addFavorite(StationListPopup popup, String stationId,
			String stationName) {
		// With an empty id or name nothing happens and no toast appears; a null argument throws
		// NullPointerException here.
		if (!stationId.equals("") && !stationName.equals("")) {
			FavoriteDatabase database = FavoriteDatabase
					.getInstance(popup.activity);
			// Counting by id first keeps a single favourite per station; a repeated id only
			// produces the second toast.
			if (database.countByNumber(stationId) == 0) {
				database.insertFavorite(stationId, stationName);
				// The broadcast is sent only after an insert, so receivers are not told about
				// duplicates.
				popup.activity.sendBroadcast(new Intent("action.refreshFavorite"));
				Toast.makeText(popup.activity, "收藏成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(popup.activity, "该站点已经添加到收藏夹！",
						Toast.LENGTH_SHORT).show();
			}
			// The database is closed on both branches, after the insert or the duplicate message.
			database.close();
		}
	}

	public final void show() {
		Toast.makeText(activity, "长按可添加收藏夹", Toast.LENGTH_LONG).show();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop3, null);
		this.popupWindow = new PopupWindow(activity);
		// A background drawable is set so that the outside-touch setting below can take effect.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		// Outside touches plus focus let a tap beyond the content, or Back, close the popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		// The two 17s are pixel offsets from the centre.
		popupWindow.showAtLocation(activity.findViewById(R.id.main), Gravity.CENTER, 17,
				17);
		TextView txtCurLocAddr = (TextView) layout
				.findViewById(R.id.txtCurLocAddr);
		// A null currentAddress is shown as the text "null" through string concatenation.
		txtCurLocAddr.setText("当前地址: " + activity.currentAddress);
		listView = (ListView) layout.findViewById(R.id.listView1);
		Button btnMap = (Button) layout.findViewById(R.id.btn_map);
		// This button closes the popup without changing the list.
		btnMap.setOnClickListener(new DismissOnClickListener(this));

		Spinner spinner1 = (Spinner) layout.findViewById(R.id.spinner1);
		Spinner spinner2 = (Spinner) layout.findViewById(R.id.spinner2);
		ArrayAdapter adapter1 = ArrayAdapter.createFromResource(activity,
				R.array.station_types, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		// spinner1's listener receives spinner2 so it can read the chosen sort order together with
		// the chosen kind.
		spinner1.setOnItemSelectedListener(new SortSpinnerItemSelectedListener(
				this, spinner2));
		spinner1.setPrompt("类型选择");
		ArrayAdapter adapter2 = ArrayAdapter.createFromResource(activity,
				R.array.sorts, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		spinner2.setOnItemSelectedListener(new SortSelectionListener(this));
		spinner2.setPrompt("选择排序");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// The stored choice is restored into spinner2: "station1", which is also the default,
		// selects position 0, and "distance1" selects position 1; any other value leaves the
		// spinner where it is.
		String type_sort = prefs.getString("type_sort", "station1");
		if (type_sort.compareTo("station1") == 0) {
			spinner2.setSelection(0);
		} else if (type_sort.compareTo("distance1") == 0) {
			spinner2.setSelection(1);
		}
	}

	/**
	 * Each row is read as: 0 id (at least 4 chars, since substring(4) is taken), 1 name, 2 type, 3
	 * address, 4 longitude, 5 latitude, 6 total count, 7 available count, 8 distance in metres.
	 * The row count comes from the activity's bikeRowCount, parkRowCount or roadRowCount, not
	 * rows.length, so rows must hold at least that many entries. type is 0, 1 or 2 and sortType is
	 * 0 or 1; any other value leaves the list unchanged. A non-numeric field throws
	 * NumberFormatException.
	 */
	final void populateStations(String[][] rows, int type, int sortType) {
		// Placeholders only; every branch overwrites them for each row before use.
		Double tmpStLat = Double.valueOf(0.0D);
		Double tmpStLng = Double.valueOf(0.0D);

		if (type == 0) {
			// Both arrays are sized from the activity's count for this kind, so rows must be at
			// least that long.
			Long[] rowDistances = new Long[activity.bikeRowCount];
			Long[] sortedDistances = new Long[activity.bikeRowCount];
			int total = 0;
			int available = 0;
			String freeSlots;
			String StDistanceTmp = null;

			// Row order is kept as given: item i comes from rows[i].
			if (sortType == 0) {
				ArrayList<HashMap<String, Object>> sortedList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < activity.bikeRowCount; ++i) {
					// A fixed 0.005983 is added to every latitude and 0.00645 to every longitude
					// in all six branches, so 29.000000 is stored as 29.005983;
					// StationItemClickListener places the map with these shifted values.
					tmpStLat = Double.valueOf(rows[i][5])
							+ 0.005983;

					tmpStLng = Double.valueOf(rows[i][4])
							+ 0.00645;

					total = Integer.valueOf(rows[i][6]);
					available = Integer.valueOf(rows[i][7]);
					// Free slots are total minus available: total 20 and available 15 give "5",
					// and this string becomes AvailParkNums.
					freeSlots = String.valueOf(total - available);
					// Math.round yields a long, so 123.5 metres becomes "124".
					StDistanceTmp = String.valueOf(Math.round(Double
							.valueOf(rows[i][8])));
					HashMap<String, Object> item = new HashMap<String, Object>();

					// Thresholds use integer division: with total 20, total/5 is 4, so 0 gives ko,
					// 1 to 4 give med and 5 or more give ok; with total 4, total/5 is 0, so any
					// positive count gives ok.
					if (available == 0) {
						item.put("ImgBike", Integer.valueOf(R.drawable.bg_bikes_ko));
					} else if ((available > 0)
							&& (available <= total / 5)) {
						item.put("ImgBike", Integer.valueOf(R.drawable.bg_bikes_med));
					} else {
						item.put("ImgBike", Integer.valueOf(R.drawable.bg_bikes_ok));
					}

					// The slot icon applies the same three bands to freeSlots instead of to
					// available.
					if (Integer.parseInt(freeSlots) == 0) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ko));
					} else if ((Integer.parseInt(freeSlots) > 0)
							&& (Integer.parseInt(freeSlots) <= total / 5)) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_med));
					} else {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ok));
					}

					// The first four characters of the id are dropped and a space is prefixed, so
					// "ABCD012" becomes " 012"; an id shorter than four characters throws
					// StringIndexOutOfBoundsException.
					item.put("StID", " " + rows[i][0].substring(4));
					item.put("StName", " - " + rows[i][1]);
					item.put("StType", rows[i][2]);
					item.put("StLat", tmpStLat);
					item.put("StLng", tmpStLng);
					item.put("AvailBikeNums", rows[i][7]);
					item.put("AvailParkNums", freeSlots);
					item.put("StDistance", StDistanceTmp + "米");
					item.put("StAddress", "地址: " + rows[i][3]);
					sortedList.add(item);
				}
				// The key array and the view-id array are matched by position: the nth key fills
				// the nth view in list_stations.
				SimpleAdapter adapter = new SimpleAdapter(
						this.activity,
						sortedList,
						R.layout.list_stations,
						new String[] { "ImgBike", "ImgPark", "AvailBikeNums",
								"AvailParkNums", "StID", "StName", "StDistance",
								"StAddress" },
						new int[] { R.id.imgBike, R.id.imgPark,
								R.id.txtAvailBikeNums, R.id.txtAvailParkNums,
								R.id.txtStID, R.id.txtStName, R.id.txtDistance,
								R.id.txtAddress });
				this.listView.setAdapter(adapter);
				// Both listeners hold the same list as the adapter, so the position of a click
				// indexes the matching item.
				this.listView
						.setOnItemClickListener(new BikeInfoItemClickListener(
								this, sortedList));
				this.listView
						.setOnItemLongClickListener(new StationListLongClickListener4(
								this, sortedList));
			} else if (1 == sortType) {
				// For the distance order, each row's rounded distance is recorded twice:
				// rowDistances keeps the row order and sortedDistances is sorted below.
				for (int i = 0; i < activity.bikeRowCount; ++i) {
					Long roundedDistance = Long.valueOf(String
							.valueOf(Math.round(Double.valueOf(rows[i][8]))));
					sortedDistances[i] = (rowDistances[i] = roundedDistance);
				}
				// Only the copy is sorted; rowDistances keeps row order so sorted values can
				// be matched back to row indices.
				Arrays.sort(sortedDistances);
				// Duplicates are dropped so that each distance value is used once in the matching
				// pass below; contains scans linearly, so this step is quadratic in the row count.
				List<Long> uniqueByOrder = new ArrayList<Long>();
				for (int i = 0; i < sortedDistances.length; ++i) {
					if (!uniqueByOrder.contains(sortedDistances[i])) {
						uniqueByOrder.add(sortedDistances[i]);
					}
				}
				Long[] distinctDistances = uniqueByOrder.toArray(new Long[0]);
				ArrayList<Integer> rowOrder = new ArrayList<Integer>();
				// For each distinct distance in ascending order, every row with that distance is
				// appended in its row order; distances 300, 120 and 300 give distinct values 120
				// and 300, and rowOrder 1, 0, 2.
				for (int i = 0; i < distinctDistances.length; ++i) {
					Long distance = distinctDistances[i];
					for (int o = 0; o < rowDistances.length; ++o) {
						if (distance.compareTo(rowDistances[o]) == 0) {
							rowOrder.add(Integer.valueOf(o));
						}
					}
				}
				ArrayList<HashMap<String, Object>> sortedList = new ArrayList<HashMap<String, Object>>();
				int listSize = rowOrder.size();
				// rowOrder holds each row index exactly once, because each row's distance equals
				// exactly one distinct value, so the list is as long as the row count.
				for (int i = 0; i < listSize; ++i) {
					// LM is the source row for the ith item in sorted order.
					int LM = ((Integer) rowOrder.get(i)).intValue();
					tmpStLat = Double.valueOf(rows[LM][5])
							+ 0.005983;

					tmpStLng = Double.valueOf(rows[LM][4])
							+ 0.00645;

					total = Integer.valueOf(rows[LM][6]);
					available = Integer.valueOf(rows[LM][7]);
					freeSlots = String.valueOf(total - available);
					StDistanceTmp = String.valueOf(Math.round(Double
							.valueOf(rows[LM][8])));
					HashMap<String, Object> item = new HashMap<String, Object>();

					if (available == 0) {
						item.put("ImgBike", Integer.valueOf(R.drawable.bg_bikes_ko));
					} else if ((available > 0)
							&& (available <= total / 5)) {
						item.put("ImgBike", Integer.valueOf(R.drawable.bg_bikes_med));
					} else {
						item.put("ImgBike", Integer.valueOf(R.drawable.bg_bikes_ok));
					}

					if (Integer.parseInt(freeSlots) == 0) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ko));
					} else if ((Integer.parseInt(freeSlots) > 0)
							&& (Integer.parseInt(freeSlots) <= total / 5)) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_med));
					} else {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ok));
					}

					item.put("StID", " " + rows[LM][0].substring(4));
					item.put("StName", " - " + rows[LM][1]);
					item.put("StType", rows[LM][2]);
					item.put("StLat", tmpStLat);
					item.put("StLng", tmpStLng);
					item.put("AvailBikeNums", rows[LM][7]);
					item.put("AvailParkNums", freeSlots);
					item.put("StDistance", StDistanceTmp + "米");
					item.put("StAddress", "地址: " + rows[LM][3]);
					sortedList.add(item);
				}
				SimpleAdapter adapter = new SimpleAdapter(
						this.activity,
						sortedList,
						R.layout.list_stations,
						new String[] { "ImgBike", "ImgPark", "AvailBikeNums",
								"AvailParkNums", "StID", "StName", "StDistance",
								"StAddress" },
						new int[] { R.id.imgBike, R.id.imgPark,
								R.id.txtAvailBikeNums, R.id.txtAvailParkNums,
								R.id.txtStID, R.id.txtStName, R.id.txtDistance,
								R.id.txtAddress });
				this.listView.setAdapter(adapter);
				this.listView
						.setOnItemClickListener(new BikeInfoItemClickListener2(
								this, sortedList));
				this.listView
						.setOnItemLongClickListener(new StationListLongClickListener5(
								this, sortedList));
			}
		} else if (1 == type) {
			Long[] rowDistances = new Long[activity.parkRowCount];
			Long[] sortedDistances = new Long[activity.parkRowCount];
			int total = 0;
			int available = 0;
			String StDistanceTmp = null;

			if (sortType == 0) {
				ArrayList<HashMap<String, Object>> sortedList = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < activity.parkRowCount; ++i) {
					tmpStLat = Double.valueOf(rows[i][5])
							+ 0.005983;

					tmpStLng = Double.valueOf(rows[i][4])
							+ 0.00645;

					total = Integer.valueOf(rows[i][6]).intValue();
					available = Integer.valueOf(rows[i][7]).intValue();
					StDistanceTmp = String.valueOf(Math.round(Double
							.valueOf(rows[i][8])));
					HashMap<String, Object> item = new HashMap<String, Object>();

					// Park lists use one fixed parks icon in the slot where bike lists show their
					// availability icon.
					item.put("ImgAllParks", Integer.valueOf(R.drawable.parks));

					// For parks, the slot icon is banded on available itself; there is no
					// free-slot subtraction as with bikes.
					if (available == 0) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ko));
					} else if ((available > 0)
							&& (available <= total / 5)) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_med));
					} else {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ok));
					}

					// c is the length of the id after its first four characters, and the name
					// loses that many leading characters: id "ABCD12" gives c = 2, so name "12Lot"
					// becomes "Lot"; a name shorter than c throws.
					int c = rows[i][0].substring(4).length();

					item.put("StID", " " + rows[i][0].substring(4));
					item.put("StName", " - " + rows[i][1].substring(c));
					item.put("StType", rows[i][2]);
					item.put("StLat", tmpStLat);
					item.put("StLng", tmpStLng);
					item.put("AllParks", rows[i][6]);
					item.put("AvailParkNums", rows[i][7]);
					item.put("StDistance", StDistanceTmp + "米");
					item.put("StAddress", "地址: " + rows[i][3]);
					sortedList.add(item);
				}
				// The same list_stations views are reused: ImgAllParks fills imgBike and AllParks
				// fills txtAvailBikeNums.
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
				this.listView.setAdapter(adapter);
				this.listView
						.setOnItemClickListener(new ParkInfoItemClickListener3(
								this, sortedList));
				this.listView
						.setOnItemLongClickListener(new StationListLongClickListener6(
								this, sortedList));
			} else if (1 == sortType) {
				for (int i = 0; i < activity.parkRowCount; ++i) {
					Long roundedDistance = Long.valueOf(String
							.valueOf(Math.round(Double.valueOf(rows[i][8]))));
					// The two arrays hold the same rounded values until sortedDistances is sorted
					// on the next step.
					sortedDistances[i] = (rowDistances[i] = roundedDistance);
				}

				Arrays.sort(sortedDistances);
				List<Long> uniqueByOrder = new ArrayList<Long>();
				for (int i = 0; i < sortedDistances.length; ++i) {
					if (!uniqueByOrder.contains(sortedDistances[i])) {
						uniqueByOrder.add(sortedDistances[i]);
					}
				}
				Long[] distinctDistances = uniqueByOrder.toArray(new Long[0]);
				ArrayList<Integer> rowOrder = new ArrayList<Integer>();
				// Distinct distances are matched back to their rows in the same way as in the bike
				// branch, ties kept in row order.
				for (int i = 0; i < distinctDistances.length; ++i) {
					Long distance = distinctDistances[i];
					for (int o = 0; o < rowDistances.length; ++o) {
						if (distance.compareTo(rowDistances[o]) == 0) {
							rowOrder.add(Integer.valueOf(o));
						}
					}
				}
				ArrayList<HashMap<String, Object>> sortedList = new ArrayList<HashMap<String, Object>>();
				int listSize = rowOrder.size();
				for (int i = 0; i < listSize; ++i) {
					int LM = ((Integer) rowOrder.get(i)).intValue();
					tmpStLat = Double.valueOf(rows[LM][5])
							+ 0.005983;

					tmpStLng = Double.valueOf(rows[LM][4])
							+ 0.00645;

					total = Integer.valueOf(rows[LM][6]).intValue();
					available = Integer.valueOf(rows[LM][7]).intValue();

					StDistanceTmp = String.valueOf(Math.round(Double
							.valueOf(rows[LM][8])));
					HashMap<String, Object> item = new HashMap<String, Object>();

					item.put("ImgAllParks", Integer.valueOf(R.drawable.parks));

					if (available == 0) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ko));
					} else if ((available > 0)
							&& (available <= total / 5)) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_med));
					} else {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ok));
					}

					int c = rows[LM][0].substring(4).length();

					item.put("StID", " " + rows[LM][0].substring(4));
					item.put("StName", " - " + rows[LM][1].substring(c));
					item.put("StType", rows[LM][2]);
					item.put("StLat", tmpStLat);
					item.put("StLng", tmpStLng);
					item.put("AllParks", rows[LM][6]);
					item.put("AvailParkNums", rows[LM][7]);
					item.put("StDistance", StDistanceTmp + "米");
					item.put("StAddress", "地址: " + rows[LM][3]);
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
				this.listView.setAdapter(adapter);
				// StationItemClickListener reads StID, StName, AllParks, AvailParkNums,
				// StDistance, StLat and StLng from this list, and every item built above has all
				// of them.
				this.listView
						.setOnItemClickListener(new StationItemClickListener(
								this, sortedList));
				this.listView
						.setOnItemLongClickListener(new StationListLongClickListener(
								this, sortedList));
			}
		} else if (2 == type) {
			Long[] rowDistances = new Long[activity.roadRowCount];
			Long[] sortedDistances = new Long[activity.roadRowCount];
			int total = 0;
			int available = 0;
			String StDistanceTmp = null;

			if (sortType == 0) {
				ArrayList<HashMap<String, Object>> sortedList = new ArrayList<HashMap<String, Object>>();

				// Unlike the park branch, this branch keeps the full name; only the id loses its
				// first four characters.
				for (int i = 0; i < activity.roadRowCount; ++i) {
					tmpStLat = Double.valueOf(rows[i][5])
							+ 0.005983;

					tmpStLng = Double.valueOf(rows[i][4])
							+ 0.00645;

					total = Integer.valueOf(rows[i][6]).intValue();
					available = Integer.valueOf(rows[i][7]).intValue();

					StDistanceTmp = String.valueOf(Math.round(Double
							.valueOf(rows[i][8])));
					HashMap<String, Object> item = new HashMap<String, Object>();

					item.put("ImgAllParks", Integer.valueOf(R.drawable.parks));

					// The icon bands are the same as in the park branch: 0 gives ko, up to total/5
					// gives med, anything above that gives ok.
					if (available == 0) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ko));
					} else if ((available > 0)
							&& (available <= total / 5)) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_med));
					} else {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ok));
					}

					item.put("StID", " " + rows[i][0].substring(4));
					item.put("StName", " - " + rows[i][1]);
					item.put("StType", rows[i][2]);
					item.put("StLat", tmpStLat);
					item.put("StLng", tmpStLng);
					item.put("AllParks", rows[i][6]);
					item.put("AvailParkNums", rows[i][7]);
					item.put("StDistance", StDistanceTmp + "米");
					item.put("StAddress", "地址: " + rows[i][3]);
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
				this.listView.setAdapter(adapter);
				this.listView
						.setOnItemClickListener(new ParkInfoItemClickListener(
								this, sortedList));
				this.listView
						.setOnItemLongClickListener(new StationListLongClickListener2(
								this, sortedList));
			} else if (1 == sortType) {
				// Distances are rounded and copied exactly as in the other two sorted branches
				// before sorting.
				for (int i = 0; i < activity.roadRowCount; ++i) {
					Long roundedDistance = Long.valueOf(String
							.valueOf(Math.round(Double.valueOf(rows[i][8]))));
					sortedDistances[i] = (rowDistances[i] = roundedDistance);
				}

				Arrays.sort(sortedDistances);
				List<Long> uniqueByOrder = new ArrayList<Long>();
				for (int i = 0; i < sortedDistances.length; ++i) {
					if (!uniqueByOrder.contains(sortedDistances[i])) {
						uniqueByOrder.add(sortedDistances[i]);
					}
				}
				Long[] distinctDistances = uniqueByOrder.toArray(new Long[0]);

				ArrayList<Integer> rowOrder = new ArrayList<Integer>();

				// Equal rounded distances keep their row order, since the inner loop scans rows
				// from index 0.
				for (int i = 0; i < distinctDistances.length; ++i) {
					Long distance = distinctDistances[i];
					for (int o = 0; o < rowDistances.length; ++o) {
						if (distance.compareTo(rowDistances[o]) == 0) {
							rowOrder.add(Integer.valueOf(o));
						}
					}
				}
				ArrayList<HashMap<String, Object>> sortedList = new ArrayList<HashMap<String, Object>>();
				int listSize = rowOrder.size();
				for (int i = 0; i < listSize; ++i) {
					int LM = ((Integer) rowOrder.get(i)).intValue();
					tmpStLat = Double.valueOf(rows[LM][5])
							+ 0.005983;

					tmpStLng = Double.valueOf(rows[LM][4])
							+ 0.00645;

					total = Integer.valueOf(rows[LM][6])
							.intValue();
					available = Integer.valueOf(rows[LM][7])
							.intValue();
					StDistanceTmp = String.valueOf(Math.round(Double
							.valueOf(rows[LM][8])));
					HashMap<String, Object> item = new HashMap<String, Object>();

					item.put("ImgAllParks", Integer.valueOf(R.drawable.parks));

					if (available == 0) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ko));
					} else if ((available > 0)
							&& (available <= total / 5)) {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_med));
					} else {
						item.put("ImgPark", Integer.valueOf(R.drawable.bg_slots_ok));
					}

					item.put("StID", " " + rows[LM][0].substring(4));
					// The name is again kept whole, as in the unsorted road branch.
					item.put("StName", " - " + rows[LM][1]);
					item.put("StType", rows[LM][2]);
					item.put("StLat", tmpStLat);
					item.put("StLng", tmpStLng);
					item.put("AllParks", rows[LM][6]);
					item.put("AvailParkNums", rows[LM][7]);
					item.put("StDistance", StDistanceTmp + "米");
					item.put("StAddress", "地址: " + rows[LM][3]);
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
				// The adapter and both listeners share this sorted list, so a clicked position
				// refers to the distance order and not to the row order.
				this.listView.setAdapter(adapter);
				this.listView
						.setOnItemClickListener(new ParkInfoItemClickListener2(
								this, sortedList));
				this.listView
						.setOnItemLongClickListener(new StationListLongClickListener3(
								this, sortedList));
			}
		}
	}
}
