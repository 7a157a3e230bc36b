/*
 * Tests a timed countdown with a cost estimate. CountDownTimeActivity turns the picked hours and
 * minutes into a price label and, on start, launches CountDownTime2Activity with the length in
 * seconds and in milliseconds. That screen ticks a clock, posts an ongoing notification and sets
 * an RTC_WAKEUP alarm aimed at AlarmReceiver. AlarmReceiver opens AlarmAlert, which vibrates and
 * loops the alarm ringtone until its dialog is dismissed. Main-looper time is pushed forward with
 * idleFor, so ticks happen without real waiting. The last test clears a static reference in
 * CountDownNotification to act like a new process.
 */
package com.selmero.nbike2.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selmero.nbike2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTest {

	/**
	 * JUnit builds a new instance for every test, so these services come from that test's fresh
	 * application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Sets the picker as the user does and presses start; returns the started intent. */
	private static Intent start(CountDownTimeActivity timer, int hour, int minute) {
		// Sets the activity's picker field directly rather than looking it up by id. The start
		// button then reads whatever these calls left.
		timer.timePicker.setHour(hour);
		timer.timePicker.setMinute(minute);
		timer.findViewById(R.id.btn_clock_enable).performClick();
		// Gives null when the click started nothing, which is how a refused start shows up.
		return shadowOf(timer).getNextStartedActivity();
	}

	private CountDownTime2Activity countDown(int minutes) {
		// Robolectric does not launch started activities itself, so the countdown screen is built
		// here from the captured intent.
		CountDownTimeActivity timer = Robolectric.buildActivity(CountDownTimeActivity.class).setup().get();
		return Robolectric.buildActivity(CountDownTime2Activity.class, start(timer, 0, minutes)).setup().get();
	}

	private static void idle(long millis) {
		// Advances the main looper's clock and runs every post that falls due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void theEstimateFollowsThePickerAndZeroIsRefused() {
		CountDownTimeActivity timer = Robolectric.buildActivity(CountDownTimeActivity.class).setup().get();
		TimePicker picker = (TimePicker) timer.findViewById(R.id.timePicker1);
		// The label updates on each picker change, without pressing start.
		assertEquals("0元", text(timer, R.id.txtMoney));
		picker.setMinute(31);
		assertEquals("1元", text(timer, R.id.txtMoney));
		picker.setHour(2);
		assertEquals("2元", text(timer, R.id.txtMoney));

		// 0:00 is refused: nothing starts, and a toast asks the user to set a time.
		assertNull(start(timer, 0, 0));
		assertEquals("请设置闹钟时间!!", ShadowToast.getTextOfLatestToast());
		Intent started = start(timer, 2, 31);
		assertEquals(CountDownTime2Activity.class.getName(), started.getComponent().getClassName());
		// 2:31 is 151 minutes, which is 9060 seconds in Ltime and 9060000 milliseconds in
		// LflagTime.
		assertEquals(9060L, started.getLongExtra("Ltime", 0));
		assertEquals(9060000L, started.getLongExtra("LflagTime", 0));
	}

	@Test
	public void costAndClockRules() {
		// The cases agree with: free up to 90 minutes, then 1 per started hour beyond it. For
		// example, 151 gives ceil(61 / 60) = 2 and 1439 gives ceil(1349 / 60) = 23.
		int[] minutes = { 0, 90, 91, 150, 151, 1439 };
		String[] costs = { "0", "0", "1", "1", "2", "23" };
		for (int i = 0; i < minutes.length; i++) {
			assertEquals("minutes " + minutes[i], costs[i], CountDownTimeActivity.calculateCost(minutes[i]));
		}
		// Hours are not wrapped at 24: 360000 seconds prints as 100:00:00. 3725 seconds splits
		// into 1 h, 2 min and 5 s, giving 01:02:05.
		long[] seconds = { 0, 9, 59, 60, 3599, 3600, 3725, 86340, 360000 };
		String[] clocks = { "00:00:00", "00:00:09", "00:00:59", "00:01:00", "00:59:59", "01:00:00", "01:02:05", "23:59:00", "100:00:00" };
		for (int i = 0; i < seconds.length; i++) {
			assertEquals(clocks[i], CountDownTime2Activity.formatTime(seconds[i]));
		}
	}

	@Test
	public void startShowsTheTickingClockTheNotificationAndTheAlarmAndCancelClearsThem() {
		// Bracketing the build with the wall clock pins the alarm to start + 120000 ms, that is,
		// the two picked minutes.
		long before = System.currentTimeMillis();
		CountDownTime2Activity clock = countDown(2);
		long after = System.currentTimeMillis();

		Notification shown = shadowOf(notifications).getNotification(0);
		// Ongoing and no-clear flags keep the user from swiping the notification away while the
		// countdown runs.
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertTrue((shown.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(CountDownTimeActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 120000 && alarm.getTriggerAtMs() <= after + 120000);
		// The alarm must fire a broadcast PendingIntent at AlarmReceiver, not start an activity
		// directly.
		assertTrue(shadowOf(alarm.operation).isBroadcast());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// 1500 ms falls between the first and second one-second ticks from 02:00, so exactly one
		// tick has run. The next 1000 ms adds exactly one more.
		idle(1500);
		assertEquals("00:01:59", text(clock, R.id.txt_clock_msg));
		idle(1000);
		assertEquals("00:01:58", text(clock, R.id.txt_clock_msg));

		// Cancel must finish the screen, remove the notification and cancel the alarm. The label
		// must then stay at 00:00:00, even ten seconds later, so ticking has stopped.
		clock.findViewById(R.id.btn_clock_cancel).performClick();
		assertTrue(clock.isFinishing());
		assertEquals(0, shadowOf(notifications).size());
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		idle(10000);
		assertEquals("00:00:00", text(clock, R.id.txt_clock_msg));
	}

	@Test
	public void theAlarmOpensTheAlertWhoseButtonStopsVibrationRingtoneAndNotification() {
		countDown(1);
		assertEquals(1, shadowOf(notifications).size());
		// ShadowMediaPlayer needs media info registered for a data source before it can be
		// prepared. This gives the default alarm URI 5000 ms of sound and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(5000, 0));

		// Called directly, as the alarm would call it when it fires.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), opened.getComponent().getClassName());
		// The receiver starts the activity from a non-activity context, which Android only allows
		// with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		AlarmAlert alert = Robolectric.buildActivity(AlarmAlert.class, opened).setup().get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(alert.mediaPlayer).getState());
		// The ringtone must loop, so it keeps sounding until the user answers.
		assertTrue(alert.mediaPlayer.isLooping());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("超时提醒!!", shadowOf(dialog).getTitle().toString());
		// The positive button must undo everything at once: stop the vibration, release the player
		// (END state), cancel the notification and finish the alert.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(alert.mediaPlayer).getState());
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(alert.isFinishing());
	}

	@Test
	public void afterARestartTheBackKeyDismissesTheAlertAsItsButtonDoes() throws Exception {
		countDown(1);
		// A new process holds no countdown screen.
		Field screen = CountDownNotification.class.getDeclaredField("activity");
		screen.setAccessible(true);
		screen.set(null, null);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		// Built with no intent, as after a restart.
		AlarmAlert alert = Robolectric.buildActivity(AlarmAlert.class).setup().get();
		// Back on the dialog must have the same effect as its button.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(alert.mediaPlayer).getState());
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(alert.isFinishing());
	}
}
