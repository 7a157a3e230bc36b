/*
 * Drives the settings screen under Robolectric: each test clicks a row of the settings list, works
 * the seek bar in the dialog that opens, presses the positive button and reads back what reached
 * shared preferences. The speed test also starts MainActivity against a local StationServer and
 * checks that the walking-route minutes it shows follow each newly stored speed, so a saved
 * setting must reach an activity that is already running. open() builds a fresh SettingActivity
 * for every test. close() tears down whatever was built and sets the SpeedLimitManager instance
 * back to 0, so a limit from one test does not carry into the next.
 */
package com.selmero.nbike2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.selmero.nbike2.R;
import com.selmero.nbike2.map.MainActivity;
import com.selmero.nbike2.other.SpeedLimitManager;
import com.selmero.nbike2.stub.StationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private ActivityController<SettingActivity> settings;
	/**
	 * Only the speed test sets server and map; in the other test both stay null, which is why
	 * close() checks them.
	 */
	private StationServer server;
	private ActivityController<MainActivity> map;

	@Before
	public void open() {
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
	}

	@After
	public void close() {
		settings.pause().stop().destroy();
		if (map != null) {
			map.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
		// getInstance() hands out a shared object, so a limit left here would be seen by the next
		// test.
		SpeedLimitManager.getInstance().setSpeedLimit(0);
	}

	/** Clicks a row of the settings list and returns the dialog it opens. */
	private AlertDialog openRow(int position) {
		// The view passed is null and the id is 0, so this only works while the list's click
		// handling uses nothing but the position.
		settings.get().getListView().performItemClick(null, position, 0);
		// The dialog is shown through the main looper; without idling, getLatestDialog could
		// return nothing or a stale dialog.
		shadowOf(Looper.getMainLooper()).idle();
		// The cast fails with ClassCastException if the row opens anything other than an
		// AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Missing keys read as -1, not 0, so a value that was never written cannot pass as a stored 0
	 * speed.
	 */
	private static int saved(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
	}

	/** Touches the bar at the position of the given progress and lets go. */
	private static void drag(SeekBar bar, int progress) {
		// Maps progress onto the track between the paddings. For example, with padding 10 on each
		// side, width 220 and max 40, progress 20 lands at x = 10 + 200 * 20 / 40 = 110.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
		long now = SystemClock.uptimeMillis();
		// The down and up events share one time and one x at mid-height, so the bar jumps straight
		// to the touched spot instead of being dragged.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	@Test
	public void storedSpeedAndSpeedBarTimeWalkingRoutes() throws Exception {
		// The speed is seeded before MainActivity is built, so the map starts with 15 km/h already
		// stored.
		RuntimeEnvironment.getApplication().getSharedPreferences("seek", Context.MODE_PRIVATE).edit().putInt("speed", 15).commit();
		server = StationServer.start(10032);
		map = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Type", "bike")).setup();
		MainActivity activity = map.get();
		assertWalkingMinutes(activity, 15);
		// Tracks the progress the dialog should open with: each press stores the target, so the
		// next opening must show it.
		int shown = 15;
		for (int target : new int[] { 20, 0 }) {
			AlertDialog dialog = openRow(0);
			SeekBar bar = dialog.findViewById(R.id.seekBar1);
			assertEquals(shown, bar.getProgress());
			drag(bar, target);
			assertEquals(target, bar.getProgress());
			assertEquals(target + " km/h", ((TextView) dialog.findViewById(R.id.tvSpeed)).getText().toString());
			press(dialog);
			assertEquals(target, saved("seek", "speed"));
			shown = target;
			// A stored speed of 0 is expected to time the route as if it were 10 km/h.
			assertWalkingMinutes(activity, target == 0 ? 10 : target);
		}
	}

	/** Searches a walking route and checks its minutes at the given speed. */
	private static void assertWalkingMinutes(MainActivity activity, int speed) {
		MKPlanNode a = new MKPlanNode(), b = new MKPlanNode();
		// Both ends carry points, so the search needs no lookup by place name.
		a.pt = new GeoPoint(22260000, 113590000);
		b.pt = new GeoPoint(22241300, 113592400);
		activity.mkSearch.walkingSearch(null, a, null, b);
		// The search answers through a post to the main looper; idling delivers it to the
		// activity's listener before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// matches() needs the whole text to fit: the cycling label, a CRLF, the minutes before 分钟,
		// then the total distance in metres before 米.
		Matcher m = Pattern.compile("骑行\r\n(.+)分钟/总里程(\\d+)米").matcher(activity.routeInfoView.getText());
		assertTrue(m.matches());
		// The expected minutes are ceil(metres / (speed * 1000) * 60). For example, 2100 m at 15
		// km/h gives 2100 / 15000 * 60 = 8.4, which becomes 9. The shown minutes are parsed as a
		// double, so both "9" and "9.0" pass with delta 0.
		assertEquals(Math.ceil(Integer.parseInt(m.group(2)) / (speed * 1000.0) * 60), Double.parseDouble(m.group(1)), 0);
	}

	@Test
	public void distanceBarSnapsToItsStepsAndStoresTheStep() {
		AlertDialog dialog = openRow(1);
		SeekBar bar = dialog.findViewById(R.id.seekBar2);
		// With nothing stored, the distance bar opens at 90.
		assertEquals(90, bar.getProgress());
		// Each pair is {dragged to, expected}: 80 rises to 90, 5 falls to 0, 50 rises to 60 and 35
		// falls to 30. So the bar snaps to the nearest step, with steps 30 apart.
		for (int[] snap : new int[][] { { 80, 90 }, { 5, 0 }, { 50, 60 }, { 35, 30 } }) {
			drag(bar, snap[0]);
			assertEquals(snap[1], bar.getProgress());
		}
		press(dialog);
		// The stored value is the snapped progress of the last drag, in file seek2 under key dis.
		assertEquals(30, saved("seek2", "dis"));
	}
}
