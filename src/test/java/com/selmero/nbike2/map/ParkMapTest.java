/*
 * Checks that the map opened in "park" mode loads only car parks and that its park list sorts them
 * by distance and by station number. The "type_sort" preference is written before MapScreen is
 * built, so the list first opens in distance order. The test then taps a row to centre the map and
 * fill the station bubble. Finally it reopens the list and switches the type spinner, which brings
 * back station order. The expected orders and the row helpers are shared with StationListTest.
 */
package com.selmero.nbike2.map;

import static com.selmero.nbike2.map.StationListTest.BY_DISTANCE;
import static com.selmero.nbike2.map.StationListTest.BY_STATION;
import static com.selmero.nbike2.map.StationListTest.idle;
import static com.selmero.nbike2.map.StationListTest.list;
import static com.selmero.nbike2.map.StationListTest.numbers;
import static com.selmero.nbike2.map.StationListTest.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selmero.nbike2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParkMapTest {

	private MapScreen screen;

	@After
	public void close() {
		// screen stays null when MapScreen construction throws, so closing is guarded.
		if (screen != null) {
			screen.close();
		}
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theParkMapGetsOnlyCarParksAndListsThemByDistanceAndByStation() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("type_sort", "distance1").commit();
		screen = new MapScreen("park");
		screen.awaitStations();
		MainActivity activity = screen.activity;
		assertEquals(4, activity.rowCount);
		for (int i = 0; i < 4; i++) {
			// Column 2 of a row holds the type code; every loaded row must carry 1002, the code
			// the list tests use for parks.
			assertEquals("1002", activity.stationData[i][2]);
		}
		assertEquals(4, activity.parkRowCount);

		activity.findViewById(R.id.btn_station_list).performClick();
		idle();
		View popup = activity.parkStationPopup.popupWindow.getContentView();
		assertEquals(asList(BY_DISTANCE[1]), numbers(popup));
		// The slot icon compares free spaces with the total: 120 of 200 is ok, 20 of 150 is med,
		// and 0 of 300 (0203 below) is ko.
		assertEquals(" 0201 - 华发停车场 200 120 203米 parks bg_slots_ok", row(popup, 0));
		assertEquals(" 0202 - 珠海中心停车场 150 20 309米 parks bg_slots_med", row(popup, 1));
		// Position 3 of the distance order is 0203, the farthest park at 609米.
		list(popup).performItemClick(null, 3, 3);
		assertFalse(activity.parkStationPopup.popupWindow.isShowing());
		// The test expects the map centre at the station latitude shifted by 0.005983.
		assertEquals((int) ((22.251900 + 0.005983) * 1E6), activity.mapView.getMapCenter().getLatitudeE6());
		assertEquals(" 0203  - 拱北地下停车场", text(activity, R.id.map_bubbleTitle));
		assertEquals("总车位:300\n可停车位:0\n距离:609米", text(activity, R.id.map_bubbleText));

		activity.findViewById(R.id.btn_station_list).performClick();
		idle();
		popup = activity.parkStationPopup.popupWindow.getContentView();
		((Spinner) popup.findViewById(R.id.spinner1)).setSelection(0);
		idle();
		assertEquals(asList(BY_STATION[1]), numbers(popup));
		assertEquals(" 0203 - 拱北地下停车场 300 0 609米 parks bg_slots_ko", row(popup, 2));
	}
}
