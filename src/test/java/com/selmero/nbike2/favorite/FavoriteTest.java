/*
 * Checks the favourites tab against the local station server. Each test clears the
 * FavoriteDatabase singleton, seeds it with number/type pairs, builds FavoriteActivity, and waits
 * for the asynchronous load to fill the list. The first test follows refresh, long-press delete
 * and a type switch; the second runs with no server at all. Rows are read through the adapter and
 * flattened into a single string so that the numbers, names, counts and icons are compared
 * together.
 */
package com.selmero.nbike2.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selmero.nbike2.R;
import com.selmero.nbike2.db.FavoriteDatabase;
import com.selmero.nbike2.stub.StationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	private StationServer server;
	private ActivityController<FavoriteActivity> controller;
	private FavoriteActivity activity;
	private FavoriteDatabase store;

	@Before
	public void freshStore() throws Exception {
		dropStore();
		store = FavoriteDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() throws Exception {
		// The controller and server are null when a test failed before creating them, hence the
		// checks.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
		dropStore();
	}

	/** The store is a static singleton holding the first context it got: no test sees another's. */
	private static void dropStore() throws Exception {
		Field instance = FavoriteDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Polls up to 200 times at 50 ms, running the main looper each time so posted results land; it
	 * fails after about 10 s.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}

	/**
	 * Arguments come in pairs, station number then type; "0102","1004" adds one favourite. The
	 * store is filled before the activity is built, so its first load already sees these rows.
	 */
	private void open(String... numberAndType) {
		for (int i = 0; i < numberAndType.length; i += 2) {
			store.insertFavorite(numberAndType[i], numberAndType[i + 1]);
		}
		controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * A missing adapter means nothing has loaded yet, and it counts as zero rows.
	 */
	private int rows() {
		return activity.getListAdapter() == null ? 0 : activity.getListAdapter().getCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the drawable's resource entry name, such as bg_bikes_ok, so that icons compare as
	 * readable strings.
	 */
	private static String icon(View row, int id) {
		ImageView image = (ImageView) row.findViewById(id);
		return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/** The row as shown: number, name, the two counts and the two icons. */
	private String row(int position) {
		ListAdapter adapter = activity.getListAdapter();
		View row = adapter.getView(position, null, activity.getListView());
		return text(row, R.id.txtStID) + text(row, R.id.txtStName) + " " + text(row, R.id.txtAvailBikeNums) + " "
				+ text(row, R.id.txtAvailParkNums) + " " + icon(row, R.id.imgBike) + " " + icon(row, R.id.imgPark);
	}

	@Test
	public void theTabListsTheFavouritesOfTheChosenTypeRefreshesAndRemoves() throws Exception {
		server = StationServer.start(10032);
		// Five favourites are seeded, but only 0102 and 0104 have type 1004, the type first shown,
		// so two rows appear.
		open("0102", "1004", "0202", "1002", "0104", "1004", "0301", "1003", "0203", "1002");
		await(() -> rows() == 2);
		assertEquals(" 0102 - 莲花路 3 17 bg_bikes_med bg_slots_ok", row(0));
		assertEquals(" 0104 - 九洲大道 25 0 bg_bikes_ok bg_slots_ko", row(1));

		// The row is inserted behind the activity's back, so it appears only after the refresh
		// button reloads.
		store.insertFavorite("0103", "1004");
		activity.findViewById(R.id.btn_refresh).performClick();
		await(() -> rows() == 3);
		assertEquals(" 0103 - 吉大广场 0 15 bg_bikes_ko bg_slots_ok", row(2));

		ListView list = activity.getListView();
		// A long press on position 0 deletes 0102, leaving 0104 and 0103 in that order; the store
		// keeps the two remaining 1004 rows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("从收藏夹删除", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(0);
		await(() -> rows() == 2);
		assertTrue(row(0).startsWith(" 0104 "));
		assertTrue(row(1).startsWith(" 0103 "));
		assertEquals(2, store.queryFavoritesByType("1004").size());

		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
		// The list already has two rows before the switch, so the wait also checks the first
		// number to know that the type-1002 rows have arrived.
		await(() -> rows() == 2 && row(0).startsWith(" 0202"));
		assertEquals(" 0202 - 珠海中心停车场 150 20 parks bg_slots_med", row(0));
		assertEquals(" 0203 - 拱北地下停车场 300 0 parks bg_slots_ko", row(1));
	}

	@Test
	public void withTheServerDownTheTabSaysSoAndListsNothing() throws Exception {
		// No server is started here, so the load fails and the error toast is the signal to wait
		// for.
		open("0101", "1004");
		await(() -> ShadowToast.showedToast("发送异常,请确保网络连接畅通!!!"));
		activity.findViewById(R.id.btn_refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A refresh with the server still down leaves the list without an adapter, and the
		// activity stays open.
		assertNull(activity.getListAdapter());
		assertFalse(activity.isFinishing());
	}
}
