/*
 * Opens the bike map against the local station server and checks the station counts and overlays.
 * It then centres the map on a normal bike station, taps the middle of the map to open its bubble,
 * and follows the bubble's route button until the info bar shows the trip. The expected distance
 * and time are worked out here from the fallback start point that the route listener uses when
 * there is no fix.
 */
package com.selmero.nbike2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.Overlay;
import com.selmero.nbike2.R;
import com.selmero.nbike2.overlay.BikeOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BikeMapTest {

	private MapScreen screen;

	@Before
	public void open() throws Exception {
		screen = new MapScreen("bike");
		screen.awaitStations();
	}

	@After
	public void close() {
		screen.close();
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theBikeMapShowsTheThreeTypesAndRoutesToATappedStation() throws Exception {
		MainActivity activity = screen.activity;
		// The server returns 12 rows split evenly over bike, park and road types; the 4 bike rows
		// split into 2 normal, 1 low and 1 empty.
		assertEquals(12, activity.rowCount);
		assertEquals(4, activity.bikeRowCount);
		assertEquals(4, activity.parkRowCount);
		assertEquals(4, activity.roadRowCount);
		assertEquals(2, activity.normalBikeCount);
		assertEquals(1, activity.lowBikeCount);
		assertEquals(1, activity.emptyBikeCount);
		int stationOverlays = 0;
		BikeOverlay bikes = null;
		for (Overlay overlay : activity.overlays) {
			// Station overlays are those in an overlay package, except the location marker; the
			// bike map has 9 of them.
			if (overlay.getClass().getPackage().getName().endsWith("overlay") && !overlay.getClass().getSimpleName().startsWith("Location")) {
				stationOverlays++;
			}
			if (overlay instanceof BikeOverlay) {
				bikes = (BikeOverlay) overlay;
			}
		}
		assertEquals(9, stationOverlays);
		assertEquals(2, bikes.size());

		String[] row = activity.stationData[((Integer) activity.normalBikeIndexes.get(0)).intValue()];
		// Row fields 5 and 4 are latitude and longitude, shifted and scaled to micro-degrees in
		// the same way LocateTest shifts a fix; for example, a latitude of 22.27 becomes
		// (22.27+0.005983)*1E6, about 22275983.
		GeoPoint station = new GeoPoint((int) ((Double.valueOf(row[5]) + 0.005983) * 1E6), (int) ((Double.valueOf(row[4]) + 0.00645) * 1E6));
		activity.mapController.setCenter(station);
		// With the station at the map centre, a tap at the middle of the view lands on its marker.
		tap(activity.mapView, activity.mapView.getWidth() / 2f, activity.mapView.getHeight() / 2f);
		assertEquals(View.VISIBLE, activity.popView.getVisibility());
		// The bubble title is field 0 without its first four characters, a space, then field 1.
		assertEquals(row[0].substring(4) + " " + row[1], ((TextView) activity.findViewById(R.id.map_bubbleTitle)).getText().toString());

		activity.findViewById(R.id.btnToHere).performClick();
		MapScreen.await(() -> activity.infoBar != null);
		// Haversine great-circle distance in metres, on a 6371000 m sphere, from the fallback
		// start point to the station.
		double lat1 = Math.toRadians(22.276386), lat2 = Math.toRadians(station.getLatitudeE6() / 1E6);
		double dLon = Math.toRadians(station.getLongitudeE6() / 1E6 - 113.583235);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		long metres = Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		String text = ((TextView) activity.infoBar.getChildAt(0)).getText().toString();
		// Time is Math.ceil(metres/10000*60), a 10 km/h pace; Math.ceil returns a double, so 1500
		// m prints as "9.0分钟".
		assertTrue(text, text.startsWith("骑行\r\n" + Math.ceil(metres / 10000.0 * 60) + "分钟/总里程" + metres + "米"));
		// The bike map routes with walkingSearch, so the walking route overlay is on the map.
		assertTrue(activity.overlays.contains(activity.walkingRouteOverlay));
	}
}
