/*
 * Checks the home page's six menu buttons and its ad bar. The first two buttons open the map
 * screen with a "Type" extra, the third opens traffic, and the rest start nothing but show a
 * toast. The ad's page loads asynchronously, and its close image takes the whole ad view out of
 * the layout.
 */
package com.selmero.nbike2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.selmero.nbike2.R;
import com.selmero.nbike2.traffic.TrafficActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	private ActivityController<MainPage> controller;
	private MainPage page;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(MainPage.class).setup();
		page = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Returns the next intent the page started, or null when the click started nothing.
	 */
	private Intent click(int id) {
		page.findViewById(id).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void theMenuButtonsOpenTheirScreensOrSayComingSoon() {
		for (String type : new String[] { "bike", "park" }) {
			// button1 is the bike map and button2 the park map; both open MainActivity and differ
			// only in the "Type" extra.
			Intent map = click(type.equals("bike") ? R.id.button1 : R.id.button2);
			assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
			assertEquals(type, map.getStringExtra("Type"));
		}
		assertEquals(TrafficActivity.class.getName(), click(R.id.button3).getComponent().getClassName());
		for (int id : new int[] { R.id.button4, R.id.button5, R.id.button6 }) {
			// The reset ensures each button's own toast is checked, not one left over from the
			// last loop.
			ShadowToast.reset();
			assertNull(click(id));
			assertEquals("该功能正在开发中", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theAdBarLoadsItsPageAndItsCloseImageRemovesIt() throws Exception {
		MapScreen.await(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
		assertEquals("http://ads.example/ad05.html", shadowOf(page.webView).getLastLoadedUrl());
		ViewGroup root = (ViewGroup) page.findViewById(R.id.root);
		ViewGroup adView = (ViewGroup) root.findViewById(R.id.ad_view);
		assertSame(root, adView.getParent());
		assertSame(page.webView, adView.getChildAt(0));
		// Child 1 of the ad view is its close image; clicking it detaches the ad view from root.
		adView.getChildAt(1).performClick();
		assertNull(adView.getParent());
		assertNull(root.findViewById(R.id.ad_view));
	}
}
