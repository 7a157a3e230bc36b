/*
 * Runs the whole start-up path in one test and prints what it finds, with no assertions. It starts
 * the local station server, builds the splash, advances the clock past the splash's delay,
 * relaunches whatever activity the splash started, and dumps its visible text.
 */
package com.selmero.nbike2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmero.nbike2.other.SplashActivity;
import com.selmero.nbike2.stub.StationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.time.Duration;

/**
 * The start: runs the station data stand-in on this machine, launches the splash under
 * Robolectric, goes past it and prints what the screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 10032 is the same port every map and favourites test uses, and the server must be
		// up before the splash leads on to screens that fetch station data.
		StationServer server = StationServer.start(10032);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two seconds of idle time lets the splash's delayed start run; LaunchTest shows that
		// nothing is started before this point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The target class is rebuilt from the intent's component name, so whichever screen the
		// splash picked (the tabs or the error screen) is launched with the splash's own intent.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		server.stop();
	}

	/**
	 * Walks the view tree depth first and prints every visible TextView (buttons included) that
	 * has text; an invisible view hides its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
