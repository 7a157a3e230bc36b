/*
 * Follows the locate button through its three states: GPS off, GPS on with no fix, and a simulated
 * fix. The location binder is swapped for a proxy backed by the shadow LocationManager, so the GPS
 * check follows setProviderEnabled. After the fix, the test checks the reverse-geocoded address
 * and the shifted point, that a second tap centres the map, where the marker is drawn, and that
 * the marker's icon index toggles.
 */
package com.selmero.nbike2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IInterface;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.Overlay;
import com.selmero.nbike2.R;
import com.selmero.nbike2.overlay.LocationOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class LocateTest {

	private MapScreen screen;

	@Before
	public void open() throws Exception {
		screen = new MapScreen("bike");
		screen.awaitStations();
	}

	@After
	public void close() {
		// A null proxy is put back so that the proxy tied to this test's LocationManager does not
		// outlive the test.
		ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
				ReflectionHelpers.createNullProxy(ILocationManager.class));
		screen.close();
	}

	@Test
	public void locateAsksForGpsThenForAFixThenMovesToItAndTheMarkerBlinksThere() throws Exception {
		MainActivity activity = screen.activity;
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Settings.Secure.isLocationProviderEnabled asks the location service: answer from the shadow LocationManager.
		ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, (IInterface) Proxy.newProxyInstance(
				ILocationManager.class.getClassLoader(), new Class<?>[] { ILocationManager.class },
				(proxy, method, args) -> lm.isProviderEnabled((String) args[0])));
		View locate = activity.findViewById(R.id.btn_locate);
		GeoPoint centre = activity.mapView.getMapCenter();
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locate.performClick();
		assertEquals("请开启GPS,定位你当前位置！", ShadowToast.getTextOfLatestToast());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locate.performClick();
		assertEquals("未获取到你当前位置坐标", ShadowToast.getTextOfLatestToast());
		// Without a fix the map centre is the same object as before, which shows it was not moved.
		assertSame(centre, activity.mapView.getMapCenter());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.2413);
		fix.setLongitude(113.5924);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// The address arrives through an asynchronous search callback, so the test waits for it.
		MapScreen.await(() -> activity.currentAddress != null);
		assertEquals("香洲区情侣南路1号", activity.currentAddress);
		// A failed reverse geocoding comes back with an error code and no result.
		ReflectionHelpers.<MKSearchListener>getField(activity.mkSearch, "listener").onGetAddrResult(null, 100);
		// An error result with no address keeps the previous one instead of clearing it.
		assertEquals("香洲区情侣南路1号", activity.currentAddress);
		// The fix is shifted by the same offsets BikeMapTest uses, about (22.247283, 113.59885)
		// scaled by 1E6, and the same arithmetic is used here so the truncation matches.
		String expected = new GeoPoint((int) ((22.2413 + 0.005983) * 1E6), (int) ((113.5924 + 0.00645) * 1E6)).toString();
		assertEquals(expected, activity.currentGeoPoint.toString());
		locate.performClick();
		assertEquals(expected, activity.mapView.getMapCenter().toString());
		float[] marker = new float[2];
		// This canvas records only the centre of the last circle drawn, which is where the
		// location marker lands.
		Canvas canvas = new Canvas() {
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint) {
				marker[0] = x;
				marker[1] = y;
			}
		};
		for (Overlay overlay : activity.overlays) {
			if (overlay instanceof LocationOverlay) {
				overlay.draw(canvas, activity.mapView, false);
			}
		}
		// Since the second locate tap centred the map on the fix, the marker must sit at the
		// view's middle, within 1 px.
		assertEquals(activity.mapView.getWidth() / 2f, marker[0], 1);
		assertEquals(activity.mapView.getHeight() / 2f, marker[1], 1);

		// The icon index goes to 1 and back to 0, which shows the marker is blinking and not just
		// set once.
		MapScreen.await(() -> activity.iconIndex == 1);
		MapScreen.await(() -> activity.iconIndex == 0);
	}
}
