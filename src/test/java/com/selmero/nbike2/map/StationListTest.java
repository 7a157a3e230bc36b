/*
 * Tests the bike map's station list popup. Its type spinner picks bike, park or road stations, and
 * its sort spinner orders them by station number or by distance. Tapping a row centres the map and
 * opens the station bubble, and a long press stores a favourite only once. Other tests cover a GPS
 * fix far from every station, the sort preference, ties in the rounded distance, and how the
 * available count picks the empty, low and normal classes and icons. ParkMapTest reuses the
 * package-private helpers and expected orders. Each test starts and ends by dropping the favourite
 * store.
 */
package com.selmero.nbike2.map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.selmero.nbike2.R;
import com.selmero.nbike2.db.FavoriteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StationListTest {

	private MapScreen screen;
	private MainActivity activity;

	@Before
	public void open() throws Exception {
		// Dropped before the screen opens, so the store is built against this test's context.
		dropFavoriteStore();
		screen = new MapScreen("bike");
		activity = screen.activity;
		screen.awaitStations();
	}

	@After
	public void close() throws Exception {
		screen.close();
		dropFavoriteStore();
	}

	/** The store is a static singleton holding the first context it got: no test sees another's. */
	private static void dropFavoriteStore() throws Exception {
		// Reflection resets the private static field to null, so the next getInstance builds a
		// fresh store.
		Field instance = FavoriteDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static void idle() {
		// Runs pending main-looper tasks, such as showing a popup or delivering a spinner
		// selection.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View openList() {
		activity.findViewById(R.id.btn_station_list).performClick();
		idle();
		return activity.stationListPopup.popupWindow.getContentView();
	}

	private static void select(View popup, int spinner, int position) {
		((Spinner) popup.findViewById(spinner)).setSelection(position);
		idle();
	}

	static ListView list(View popup) {
		return (ListView) popup.findViewById(R.id.listView1);
	}

	/** The station numbers in list order. */
	static List<String> numbers(View popup) {
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < list(popup).getAdapter().getCount(); i++) {
			// The number is trimmed so that padding in the stored value does not count in the
			// comparison.
			numbers.add(((String) ((Map) list(popup).getAdapter().getItem(i)).get("StID")).trim());
		}
		return numbers;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String icon(View row, int id) {
		ImageView image = (ImageView) row.findViewById(id);
		// The drawable's resource entry name, such as bg_bikes_ok, tells which icon the row shows.
		return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	private static String icons(View popup, int position) {
		// A fresh row view is built for the position, so rows outside the visible area can be read
		// as well.
		View row = list(popup).getAdapter().getView(position, null, list(popup));
		return icon(row, R.id.imgBike) + " " + icon(row, R.id.imgPark);
	}

	/** The row as shown: number, name, the two counts, distance and the two icons. */
	static String row(View popup, int position) {
		View row = list(popup).getAdapter().getView(position, null, list(popup));
		return text(row, R.id.txtStID) + text(row, R.id.txtStName) + " " + text(row, R.id.txtAvailBikeNums) + " "
				+ text(row, R.id.txtAvailParkNums) + " " + text(row, R.id.txtDistance) + " " + icons(popup, position);
	}

	private static List<String> icons(View popup) {
		List<String> icons = new ArrayList<String>();
		for (int i = 0; i < list(popup).getAdapter().getCount(); i++) {
			icons.add(icons(popup, i));
		}
		return icons;
	}

	private static void longPressAndAdd(View popup, int position) {
		ListView list = list(popup);
		// The long-click listener is called directly with a null view; the dialog it opens must
		// offer 添加到收藏夹 as its first item.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("添加到收藏夹", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(0);
	}

	/**
	 * Expected station numbers indexed by the type spinner position: 0 bikes, 1 parks, 2 roads.
	 */
	static final String[][] BY_STATION = { { "0101", "0102", "0103", "0104" }, { "0201", "0202", "0203", "0204" },
			{ "0301", "0302", "0303", "0304" } };
	static final String[][] BY_DISTANCE = { { "0104", "0102", "0101", "0103" }, { "0201", "0202", "0204", "0203" },
			{ "0302", "0301", "0303", "0304" } };
	/**
	 * The expected first row of each type in distance order, in the format row() builds.
	 */
	private static final String[] NEAREST = { " 0104 - 九洲大道 25 0 103米 bg_bikes_ok bg_slots_ko",
			" 0201 - 华发停车场 200 120 203米 parks bg_slots_ok", " 0302 - 迎宾南路 20 2 221米 parks bg_slots_med" };

	@Test
	public void theListShowsEachTypeBothWaysCentresOnATapAndStoresAFavouriteOnce() throws Exception {
		View popup = openList();
		// Opening the list shows the long-press hint.
		assertTrue(ShadowToast.showedToast("长按可添加收藏夹"));
		for (int type = 0; type < 3; type++) {
			select(popup, R.id.spinner1, type);
			assertEquals(asList(BY_STATION[type]), numbers(popup));
			select(popup, R.id.spinner2, 1);
			assertEquals(asList(BY_DISTANCE[type]), numbers(popup));
			assertEquals(NEAREST[type], row(popup, 0));
		}
		select(popup, R.id.spinner1, 0);
		select(popup, R.id.spinner2, 1);
		ListView list = list(popup);
		// Tapping the nearest bike station, 0104, closes the list and centres the map on its
		// coordinates shifted by 0.005983 and 0.00645.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertFalse(activity.stationListPopup.popupWindow.isShowing());
		GeoPoint centre = activity.mapView.getMapCenter();
		assertEquals((int) ((22.254120 + 0.005983) * 1E6), centre.getLatitudeE6());
		assertEquals((int) ((113.583010 + 0.00645) * 1E6), centre.getLongitudeE6());
		assertEquals(View.VISIBLE, activity.popView.getVisibility());
		assertEquals(" 0104  - 九洲大道", ((TextView) activity.findViewById(R.id.map_bubbleTitle)).getText().toString());

		popup = openList();
		// The reopened list starts in station order, so position 0 is 0101. In distance order,
		// position 2 is 0101 again, so the second add must be refused.
		longPressAndAdd(popup, 0);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		select(popup, R.id.spinner2, 1);
		longPressAndAdd(popup, 2);
		assertEquals("该站点已经添加到收藏夹！", ShadowToast.getTextOfLatestToast());
		int broadcasts = 0;
		// Only the first add sends action.refreshFavorite, so exactly one such broadcast is
		// counted.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			broadcasts += "action.refreshFavorite".equals(intent.getAction()) ? 1 : 0;
		}
		assertEquals(1, broadcasts);
		// The favourite is stored under the bike type code 1004, holding only 0101.
		List stored = FavoriteDatabase.getInstance(activity).queryFavoritesByType("1004");
		assertEquals(1, stored.size());
		assertEquals("0101", ((String) ((Map) stored.get(0)).get("favNumber")).trim());
	}

	@Test
	public void aFixFarFromEveryStationGetsNoStations() throws Exception {
		// A fix placed away from every test station.
		Location far = new Location(LocationManager.GPS_PROVIDER);
		far.setLatitude(22.40);
		far.setLongitude(113.50);
		far.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(far);
		// The location must reach the activity before the mode button reloads the stations around
		// it.
		MapScreen.await(() -> activity.lastLocation != null);
		activity.findViewById(R.id.btn_mode).performClick();
		MapScreen.await(() -> activity.rowCount == 0);
		assertTrue(ShadowToast.showedToast("周边无站点"));
		activity.findViewById(R.id.btn_station_list).performClick();
		assertEquals("当前无站点", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSortSettingDecidesHowTheListOpens() throws Exception {
		// "distance1" makes the list open in distance order; "station1" further down makes it open
		// in station order.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("type_sort", "distance1").commit();
		View popup = openList();
		assertEquals(1, ((Spinner) popup.findViewById(R.id.spinner2)).getSelectedItemPosition());
		assertEquals(asList(BY_DISTANCE[0]), numbers(popup));
		// Changing the type keeps the distance sort.
		select(popup, R.id.spinner1, 2);
		assertEquals(asList(BY_DISTANCE[2]), numbers(popup));
		popup.findViewById(R.id.btn_map).performClick();
		assertFalse(activity.stationListPopup.popupWindow.isShowing());

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("type_sort", "station1").commit();
		popup = openList();
		assertEquals(0, ((Spinner) popup.findViewById(R.id.spinner2)).getSelectedItemPosition());
		assertEquals(asList(BY_STATION[0]), numbers(popup));
	}

	/**
	 * Row layout: id (type plus number), name, type code, address, longitude, latitude, total,
	 * available and distance.
	 */
	private static String[] station(String type, String number, int total, int available, String distance) {
		return new String[] { type + number, number + "站", type, "地址", "113.58", "22.25", "" + total, "" + available, distance, "" };
	}

	@Test
	public void theDistanceSortKeepsStationsOfTheSameRoundedDistanceOnceInRowOrder() throws Exception {
		// The list popup must exist before populateStations is called on it.
		openList();
		// 120.4 and 119.6 both round to 120. In distance order 0002 (80) comes first, then 0001
		// and 0003 in row order, then 0004 (300), each exactly once.
		String[] distances = { "120.4", "80", "119.6", "300" };
		// Every count is set to the four rows so each list takes all of them.
		activity.bikeRowCount = activity.parkRowCount = activity.roadRowCount = activity.rowCount = 4;
		for (int type = 0; type < 3; type++) {
			String[][] rows = new String[4][];
			for (int i = 0; i < 4; i++) {
				rows[i] = station(new String[] { "1004", "1002", "1003" }[type], "000" + (i + 1), 20, 10, distances[i]);
			}
			activity.stationListPopup.populateStations(rows, type, 1);
			assertEquals(asList("0002", "0001", "0003", "0004"), numbers(activity.stationListPopup.popupWindow.getContentView()));
			if (type == 1) {
				// The park popup reads stationData, so the rows are installed before it is shown
				// and loaded.
				activity.stationData = rows;
				activity.parkStationPopup.show();
				idle();
				activity.parkStationPopup.loadStations(rows, 1);
				assertEquals(asList("0002", "0001", "0003", "0004"), numbers(activity.parkStationPopup.popupWindow.getContentView()));
			}
		}
	}

	@Test
	public void aStationIsEmptyLowOrNormalByAFifthOfItsTotalOnTheMapAndInTheList() throws Exception {
		View popup = openList();
		// Classes split around a fifth of the total. 0 of 20 is empty, and 4 of 20, exactly a
		// fifth, is low. 5 of 20 is normal, and so is 1 of 4, since a fifth of 4 is 0.8. Parks and
		// roads follow the same rule on their own counts.
		activity.stationData = new String[][] { station("1004", "0001", 20, 0, "1"), station("1004", "0002", 20, 4, "2"),
				station("1004", "0003", 20, 5, "3"), station("1004", "0004", 4, 1, "4"), station("1004", "0005", 20, 17, "5"),
				station("1004", "0006", 20, 20, "6"), station("1002", "0007", 20, 0, "7"), station("1002", "0008", 20, 4, "8"),
				station("1002", "0009", 4, 1, "9"), station("1003", "0010", 10, 2, "10"), station("1003", "0011", 10, 3, "11"), };
		activity.rowCount = activity.stationData.length;
		// showAllStations sorts the rows into the index lists by type and class, and fills
		// bikeStations, parkStations and roadStations used below.
		MainActivity.showAllStations(activity);
		assertEquals(asList(2, 3, 4, 5), activity.normalBikeIndexes);
		assertEquals(asList(1), activity.lowBikeIndexes);
		assertEquals(asList(0), activity.emptyBikeIndexes);
		assertEquals(asList(8), activity.normalParkIndexes);
		assertEquals(asList(7), activity.lowParkIndexes);
		assertEquals(asList(6), activity.emptyParkIndexes);
		assertEquals(asList(10), activity.normalRoadIndexes);
		assertEquals(asList(9), activity.lowRoadIndexes);
		assertEquals(0, activity.emptyRoadCount);

		activity.stationListPopup.populateStations(activity.bikeStations, 0, 0);
		// Bike rows show both icons: the bike icon follows the available bikes and the slot icon
		// the free slots. So 17 of 20 leaves 3 slots (med), and 20 of 20 leaves none (ko).
		assertEquals(asList("bg_bikes_ko bg_slots_ok", "bg_bikes_med bg_slots_ok", "bg_bikes_ok bg_slots_ok",
				"bg_bikes_ok bg_slots_ok", "bg_bikes_ok bg_slots_med", "bg_bikes_ok bg_slots_ko"), icons(popup));
		activity.stationListPopup.populateStations(activity.parkStations, 1, 0);
		// Park rows show one slot icon driven by their available count: 0 of 20 ko, 4 of 20 med, 1
		// of 4 ok.
		assertEquals(asList("parks bg_slots_ko", "parks bg_slots_med", "parks bg_slots_ok"), icons(popup));
		activity.stationListPopup.populateStations(activity.roadStations, 2, 1);
		assertEquals(asList("parks bg_slots_med", "parks bg_slots_ok"), icons(popup));
	}
}
