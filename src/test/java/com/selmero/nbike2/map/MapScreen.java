/*
 * Shared fixture for the map tests: the constructor starts the station server on port 10032 and
 * opens MainActivity with the given "Type" extra. await polls the main looper, and close tears
 * down the activity, then the server. Build one per test and always call close, because the next
 * test starts its server on the same port.
 */
package com.selmero.nbike2.map;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selmero.nbike2.stub.StationServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Test helper: the station data stand-in on this machine and a map screen opened as the home
 * page opens it.
 */
final class MapScreen {

	final StationServer server;
	final ActivityController<MainActivity> controller;
	final MainActivity activity;

	MapScreen(String type) throws Exception {
		server = StationServer.start(10032);
		// The "Type" extra is the one MainPage's bike and park buttons send.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Type", type);
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	static void await(Callable<Boolean> condition) throws Exception {
		// 200 rounds of 50 ms give the 10 s limit; each round runs the main looper so that network
		// results posted to it are applied.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}

	void awaitStations() throws Exception {
		// A rowCount above zero means the station data has been fetched and parsed.
		await(() -> activity.rowCount > 0);
	}

	void close() {
		// The activity is torn down before the server stops, so no fetch is left pointing at a
		// closed port.
		controller.pause().stop().destroy();
		server.stop();
	}
}
