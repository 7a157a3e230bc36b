/*
 * Checks that CornerListView picks a selector drawable from where the pressed row sits in the
 * list. Presses are sent as a down then a cancel, and the selector's source resource is read back.
 * Three rows give top, middle and bottom shapes, and a one-row adapter gives the fully rounded
 * one.
 */
package com.selmero.nbike2.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SimpleAdapter;

import com.selmero.nbike2.R;
import com.selmero.nbike2.other.MoreOperationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CornerListViewTest {

	/** Presses at the middle of a row (or below the last one) and returns the selector's resource. */
	private static int pressAt(CornerListView list, int row) {
		// The y position is the middle of the given row; for a row index past the last child it is
		// 5 px below the last row's bottom, which touches no row.
		int y = row < list.getChildCount() ? (list.getChildAt(row).getTop() + list.getChildAt(row).getBottom()) / 2
				: list.getChildAt(list.getChildCount() - 1).getBottom() + 5;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The cancel ends the gesture without a click; the selector was already chosen on the down
		// event.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, y, 0));
		return shadowOf(list.getSelector()).getCreatedFromResId();
	}

	@Test
	public void aPressedRowGetsTheSelectorForItsPlace() {
		MoreOperationActivity more = Robolectric.buildActivity(MoreOperationActivity.class).setup().get();
		CornerListView list = (CornerListView) more.findViewById(R.id.list1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		assertEquals(R.drawable.app_list_corner_round_bottom, pressAt(list, 2));
		assertEquals(R.drawable.app_list_corner_shape, pressAt(list, 1));
		assertEquals(R.drawable.app_list_corner_round_top, pressAt(list, 0));
		// A press below the rows still reports round_top.
		assertEquals(R.drawable.app_list_corner_round_top, pressAt(list, 3));

		List<Map<String, String>> one = Collections.singletonList(Collections.singletonMap("item", "离线地图"));
		// Swapping in a one-row adapter makes that row both first and last.
		list.setAdapter(new SimpleAdapter(more, one, R.layout.simple_list_item_1, new String[] { "item" }, new int[] { R.id.item_title }));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.app_list_corner_round, pressAt(list, 0));
	}
}
