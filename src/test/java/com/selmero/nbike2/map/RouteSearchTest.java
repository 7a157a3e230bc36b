/*
 * Exercises the route popup of the bike map. Start and goal are picked by tapping map points, and
 * routes are searched by car, by transit and on foot. Each result draws its own overlay and,
 * except for transit, an info bar with time and length. Two more tests build a map holding a
 * walking route, station markers and three places, then check that the clear button or a failed
 * driving or walking search removes all of them. Every test waits for the stations in open, and
 * drawing is checked through the activity's overlay list.
 */
package com.selmero.nbike2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.Overlay;
import com.selmero.nbike2.R;
import com.selmero.nbike2.overlay.RoutePointOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {

	private MapScreen screen;
	private MainActivity activity;

	@Before
	public void open() throws Exception {
		screen = new MapScreen("bike");
		screen.awaitStations();
		activity = screen.activity;
	}

	@After
	public void close() {
		screen.close();
	}

	/**
	 * A down and an up at the same point and time form a tap that the map view handles as a click
	 * at pixel (x, y).
	 */
	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Presses a pick button of the route popup, taps the map and confirms in the bubble; returns the tapped point. */
	private String pick(int button, float x, float y, String prompt) {
		RouteSearchPopup popup = activity.popupController;
		popup.popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.popup.isShowing());
		// The geo point under the pixel is read before the tap so it can be compared with what the
		// popup stores; fromPixels takes ints, hence the rounding.
		String point = activity.mapView.getProjection().fromPixels(Math.round(x), Math.round(y)).toString();
		tap(x, y);
		assertEquals(View.VISIBLE, popup.overlayInfo.getVisibility());
		assertEquals(prompt, ((TextView) activity.findViewById(R.id.map_bubbleTextInfo)).getText().toString());
		activity.findViewById(R.id.map_bubblebtn_info).performClick();
		// Confirming in the bubble brings the popup back and hides the bubble again.
		assertTrue(popup.popup.isShowing());
		assertEquals(View.GONE, popup.overlayInfo.getVisibility());
		return point;
	}

	/**
	 * Great-circle distance by the haversine formula with an Earth radius of 6371000 metres,
	 * rounded to whole metres; it predicts the length shown in the info bar.
	 */
	private static long metres(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6), lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private void searchPlaces(String query) {
		screen.controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
	}

	private boolean stationMarkersShown() {
		for (Overlay overlay : activity.overlays) {
			// The place overlay is itemized too, so it is excluded; any other itemized overlay
			// counts as station markers.
			if (overlay instanceof ItemizedOverlay && overlay != activity.poiOverlay) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void routePopupTakesMapPointsAndSearchesByCarTransitAndOnFoot() throws Exception {
		RouteSearchPopup popup = activity.popupController;
		float w = activity.mapView.getWidth(), h = activity.mapView.getHeight();
		// Expected tab backgrounds per mode: only the chosen mode's icon is the on variant.
		int[][] looks = { { R.drawable.mode_driving_on, R.drawable.mode_transit_off, R.drawable.mode_walk_off },
				{ R.drawable.mode_driving_off, R.drawable.mode_transit_on, R.drawable.mode_walk_off },
				{ R.drawable.mode_driving_off, R.drawable.mode_transit_off, R.drawable.mode_walk_on } };
		Overlay[] drawn = { activity.drivingRouteOverlay, activity.transitOverlay, activity.walkingRouteOverlay };
		for (int mode = 0; mode < 3; mode++) {
			activity.findViewById(R.id.btn_route).performClick();
			assertTrue(popup.popup.isShowing());
			assertSame(activity.mapView, popup.overlayInfo.getParent());
			View search = popup.popup.getContentView().findViewById(R.id.imagebtn_roadsearch_search);
			// In the first round only, searching with no start, and then with no goal, must raise
			// the matching prompt toast.
			if (mode == 0) {
				search.performClick();
				assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
			}
			String start = pick(R.id.imagebtn_roadsearch_startoption, w / 4, h / 4, "点击选择该点为起点");
			assertEquals("地图上的点", popup.startInput.getText().toString());
			if (mode == 0) {
				search.performClick();
				assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
			}
			String goal = pick(R.id.imagebtn_roadsearch_goalsoption, w * 3 / 4, h * 3 / 4, "点击选择该点为终点");
			assertEquals("地图上的点", popup.goalInput.getText().toString());
			// The goal marker held by RoutePointOverlay must sit on the tapped point.
			assertEquals(goal, RoutePointOverlay.getEndPoint().toString());

			Button[] tabs = { popup.drivingTab, popup.transitTab, popup.walkTab };
			// Another tab is pressed first, so the asserted mode comes from pressing the wanted
			// tab and not from the state the last round left behind; travelMode counts from 1.
			tabs[(mode + 1) % 3].performClick();
			tabs[mode].performClick();
			assertEquals(mode + 1, popup.travelMode);
			for (int i = 0; i < 3; i++) {
				assertEquals(looks[mode][i], shadowOf(tabs[i].getBackground()).getCreatedFromResId());
			}
			View bubble = popup.overlayInfo;
			search.performClick();
			// Starting a search closes and drops the popup, so the bubble reference taken just
			// before is what shows it was detached.
			assertNull(popup.popup);
			Overlay route = drawn[mode];
			MapScreen.await(() -> activity.overlays.contains(route));
			// Only the overlay of the current mode may be on the map; those drawn in earlier
			// rounds must be gone.
			for (Overlay other : drawn) {
				assertEquals(other == route, activity.overlays.contains(other));
			}
			assertNull(bubble.getParent());
			assertNull(popup.overlayInfo);
			assertEquals(start, activity.mapView.getMapCenter().toString());
			if (mode != 1) {
				long d = metres(RoutePointOverlay.getStartPoint(), RoutePointOverlay.getEndPoint());
				// Minutes assume 60 km/h when driving and 10 km/h otherwise, rounded up. For
				// example, 1500 m in mode 2 gives 1500 / 10000 × 60 = 9.0, written "9.0" because a
				// double is concatenated.
				double minutes = Math.ceil(d / ((mode == 0 ? 60 : 10) * 1000.0) * 60);
				assertSame(activity.rootLayout, activity.infoBar.getParent());
				String text = ((TextView) activity.infoBar.getChildAt(0)).getText().toString();
				assertEquals((mode == 0 ? "行驶" : "骑行") + "\r\n" + minutes + "分钟/总里程" + d + "米", text);
			}
		}
	}

	/** Draws a route with its info bar, then brings the station markers back and shows three places. */
	private void showRouteStationsAndPlaces(Runnable route) throws Exception {
		route.run();
		// The walking route and its info bar must both be up before the mode button restores the
		// station markers and places are searched.
		MapScreen.await(() -> activity.overlays.contains(activity.walkingRouteOverlay) && activity.infoBar.getParent() != null);
		activity.findViewById(R.id.btn_mode).performClick();
		MapScreen.await(this::stationMarkersShown);
		searchPlaces("情侣");
		MapScreen.await(() -> activity.poiOverlay != null && activity.poiOverlay.size() == 3);
	}

	private void assertMapCleared() {
		assertFalse(stationMarkersShown());
		assertEquals(0, activity.poiOverlay.size());
		assertFalse(activity.overlays.contains(activity.walkingRouteOverlay));
		assertNull(activity.infoBar.getParent());
	}

	@Test
	public void clearTakesRouteMarkersAndInfoBarAwayAndLeavesNoStations() throws Exception {
		showRouteStationsAndPlaces(() -> {
			// The first normal bike station; column 5 is its latitude and column 4 its longitude,
			// shifted by the same amounts the list test expects for a centred station, so a tap on
			// the map centre hits its marker.
			String[] row = activity.stationData[((Integer) activity.normalBikeIndexes.get(0)).intValue()];
			activity.mapController.setCenter(new GeoPoint((int) ((Double.valueOf(row[5]) + 0.005983) * 1E6),
					(int) ((Double.valueOf(row[4]) + 0.00645) * 1E6)));
			tap(activity.mapView.getWidth() / 2f, activity.mapView.getHeight() / 2f);
			// btnToHere asks for a route to the tapped station, and the helper then waits for a
			// walking route.
			activity.findViewById(R.id.btnToHere).performClick();
		});
		activity.findViewById(R.id.btn_clear).performClick();
		assertMapCleared();
		// With no stations left, the list does not open and shows the 当前无站点 toast instead.
		activity.findViewById(R.id.btn_station_list).performClick();
		assertEquals("当前无站点", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDrivingAndWalkingSearchesClearTheMapAndSayNothingWasFound() throws Exception {
		// nowhere keeps no point, and the searches that use it are expected to fail.
		MKPlanNode a = new MKPlanNode(), b = new MKPlanNode(), nowhere = new MKPlanNode();
		a.pt = new GeoPoint(22260000, 113590000);
		b.pt = new GeoPoint(22241300, 113592400);
		for (int round = 0; round < 2; round++) {
			showRouteStationsAndPlaces(() -> activity.mkSearch.walkingSearch(null, a, null, b));
			// The toast count is taken before the failing search, so the wait below reacts only to
			// a new toast.
			int toasts = ShadowToast.shownToastCount();
			// Round 0 fails a driving search on its goal, round 1 a walking search on its start.
			if (round == 0) {
				activity.mkSearch.drivingSearch(null, a, null, nowhere);
			} else {
				activity.mkSearch.walkingSearch(null, nowhere, null, b);
			}
			MapScreen.await(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
			assertMapCleared();
		}
	}
}
