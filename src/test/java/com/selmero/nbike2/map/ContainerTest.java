/*
 * Drives the tab container directly. tab() clicks a radio button, idles the looper, and checks
 * that the container shows exactly the decor view of the page that LocalActivityManager holds as
 * "subActivity". The tests then check each page's key views and the back-key exit prompt. Each
 * test builds a fresh container and destroys it afterwards.
 */
package com.selmero.nbike2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selmero.nbike2.R;
import com.selmero.nbike2.favorite.FavoriteActivity;
import com.selmero.nbike2.other.MoreOperationActivity;
import com.selmero.nbike2.setting.SettingActivity;
import com.selmero.nbike2.time.CountDownTimeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

	private ActivityController<Container> controller;
	private Container container;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(Container.class).setup();
		container = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Every tab shares the id "subActivity", so each switch replaces the page before it.
	 */
	private Activity tab(int id) {
		container.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity page = container.getLocalActivityManager().getActivity("subActivity");
		assertEquals(1, container.container.getChildCount());
		assertSame(page.getWindow().getDecorView(), container.container.getChildAt(0));
		return page;
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTabPutsItsPageInTheContainerWithItsViews() {
		FavoriteActivity favorites = (FavoriteActivity) tab(R.id.radio_button0);
		assertEquals(3, ((Spinner) favorites.findViewById(R.id.spinner1)).getAdapter().getCount());
		assertNotNull(favorites.findViewById(R.id.btn_refresh));

		CountDownTimeActivity timer = (CountDownTimeActivity) tab(R.id.radio_button1);
		// Switching away destroys the previous page, so only one page is alive at a time.
		assertTrue(favorites.isDestroyed());
		TimePicker picker = (TimePicker) timer.findViewById(R.id.timePicker1);
		// The timer starts at 1 hour 20 minutes with a cost of 0元.
		assertEquals(1, (int) picker.getCurrentHour());
		assertEquals(20, (int) picker.getCurrentMinute());
		assertEquals("0元", text(timer, R.id.txtMoney));
		assertTrue(text(timer, R.id.txtMsg).startsWith("注意:90分钟内免费"));

		SettingActivity settings = (SettingActivity) tab(R.id.radio_button3);
		for (String key : new String[] { "speed", "distance", "type_sort" }) {
			assertNotNull(key, settings.findPreference(key));
		}

		MoreOperationActivity more = (MoreOperationActivity) tab(R.id.radio_button4);
		ListView list = (ListView) more.findViewById(R.id.list1);
		assertEquals(3, list.getAdapter().getCount());

		// Home is opened last, after the other pages have replaced it, to check that switching
		// back rebuilds it with its six labelled buttons.
		MainPage home = (MainPage) tab(R.id.radio_button2);
		String[] labels = { "公共自行车", "停车系统", "交通", "旅游", "美食", "购物" };
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(labels[i], ((TextView) home.findViewById(buttons[i]).findViewById(R.id.tv)).getText().toString());
		}
	}

	@Test
	public void backShowsTheExitToastAndAgainOnlyAfterTwoSeconds() throws Exception {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The key is consumed and only a toast is shown; the container is not finishing.
		assertTrue(container.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出珠海公共自行车", ShadowToast.getTextOfLatestToast());
		assertFalse(container.isFinishing());
		// Clearing the toasts makes the next assertion see only the toast from the second press.
		ShadowToast.reset();
		// the second press within 2 s would call System.exit, so only the press after the window is made
		Thread.sleep(2100);
		// After more than 2 s the press counts as a first press again, so it shows the same toast
		// instead of exiting.
		assertTrue(container.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出珠海公共自行车", ShadowToast.getTextOfLatestToast());
		assertFalse(container.isFinishing());
	}
}
