/*
 * Checks both branches of the splash screen under Robolectric. With the default network state it
 * leads to the tab container with the home tab showing; with every network marked disconnected it
 * leads to the error screen, whose close button finishes it.
 */
package com.selmero.nbike2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.selmero.nbike2.map.Container;
import com.selmero.nbike2.map.MainPage;
import com.selmero.nbike2.other.ErrorActivity;
import com.selmero.nbike2.other.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Shared first half of both tests: before the clock moves nothing has been started, and after
	 * 2 s the splash has started its successor and is finishing itself.
	 */
	private Intent afterSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void withNetworkTheSplashLeadsToTheTabsAndTheHomePage() {
		Intent next = afterSplash();
		assertEquals(Container.class.getName(), next.getComponent().getClassName());
		Container container = Robolectric.buildActivity(Container.class, next).setup().get();
		// The five tab buttons, from favourites to more; ContainerTest maps each one to its page.
		for (int id : new int[] { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 }) {
			assertTrue(container.findViewById(id) instanceof RadioButton);
		}
		// The middle tab, radio_button2, is the one checked on launch, and its page is MainPage.
		assertTrue(((RadioButton) container.findViewById(R.id.radio_button2)).isChecked());
		assertTrue(container.getLocalActivityManager().getActivity("subActivity") instanceof MainPage);
		// The container holds exactly one child, the hosted page's view.
		assertEquals(1, ((LinearLayout) container.findViewById(R.id.container)).getChildCount());
	}

	@Test
	public void withoutNetworkTheSplashLeadsToTheErrorScreenWhichCloses() {
		// Every NetworkInfo the manager reports is marked disconnected, so the splash's
		// connectivity check sees no network at all.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		Intent next = afterSplash();
		assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());
		ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, next).setup().get();
		// On the error screen, the close button only finishes the activity; the test checks
		// isFinishing and nothing else.
		error.findViewById(R.id.btn_close).performClick();
		assertTrue(error.isFinishing());
	}
}
