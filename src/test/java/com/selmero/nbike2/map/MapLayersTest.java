/*
 * Checks the layers popup on the bike map. Each open dismisses the previous popup and reads a
 * newly created one, then the satellite and traffic boxes are toggled. After every change the test
 * checks that the map's modes and the boxes agree, including after reopening, so the boxes are set
 * from the map state each time.
 */
package com.selmero.nbike2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.selmero.nbike2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapLayersTest {

	private MapScreen screen;
	private PopupWindow popup;

	@Before
	public void open() throws Exception {
		screen = new MapScreen("bike");
		screen.awaitStations();
	}

	@After
	public void close() {
		screen.close();
	}

	/** Opens the layers popup (closing the last one) and returns its satellite and traffic boxes. */
	private CheckBox[] openLayers() {
		if (popup != null) {
			popup.dismiss();
		}
		screen.activity.findViewById(R.id.btn_layers).performClick();
		PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Every click on the layers button builds a new PopupWindow; it is never the previous one
		// reused.
		assertNotSame(popup, latest);
		assertTrue(latest.isShowing());
		popup = latest;
		View content = popup.getContentView();
		return new CheckBox[] { content.findViewById(R.id.checkBox1), content.findViewById(R.id.checkBox2) };
	}

	/**
	 * The map and both boxes must agree on each layer; index 0 is satellite and index 1 is
	 * traffic.
	 */
	private void assertLayers(boolean satellite, boolean traffic, CheckBox[] boxes) {
		assertEquals(satellite, screen.activity.mapView.isSatellite());
		assertEquals(traffic, screen.activity.mapView.isTraffic());
		assertEquals(satellite, boxes[0].isChecked());
		assertEquals(traffic, boxes[1].isChecked());
	}

	@Test
	public void layerBoxesSwitchTheMapAndAreRestoredWhenThePopupOpensAgain() {
		CheckBox[] boxes = openLayers();
		assertLayers(false, false, boxes);
		boxes[0].performClick();
		assertLayers(true, false, boxes);
		boxes[1].performClick();
		assertLayers(true, true, boxes);

		// Reopening shows both boxes still checked, so the new popup reads the map's current
		// modes.
		boxes = openLayers();
		assertLayers(true, true, boxes);
		boxes[0].performClick();
		assertLayers(false, true, boxes);

		boxes = openLayers();
		assertLayers(false, true, boxes);
		boxes[1].performClick();
		assertLayers(false, false, boxes);
	}
}
