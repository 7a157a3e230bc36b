/*
 * A ListView that changes its selector drawable on each touch-down, based on the row that was
 * touched. The first row, the last row, a single row and the middle rows each get their own
 * pressed highlight drawable. Interception is then left to ListView.
 */
package com.selmero.nbike2.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmero.nbike2.R;

//圆角ListView
public class CornerListView extends ListView {
	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// pointToPosition returns INVALID_POSITION when the touch misses every row; the
			// current selector is then kept.
			int position = pointToPosition(x, y);
			if (position == AdapterView.INVALID_POSITION)
				break;
			else {
				// With 5 rows, position 0 takes the top drawable, 4 the bottom one and 1 to 3 the
				// middle shape. With 1 row, position 0 is also the last, so it takes the fully
				// round one.
				if (position == 0) {
					if (position == (getAdapter().getCount() - 1))
						setSelector(R.drawable.app_list_corner_round);
					else
						setSelector(R.drawable.app_list_corner_round_top);
				} else if (position == (getAdapter().getCount() - 1))
					setSelector(R.drawable.app_list_corner_round_bottom);
				else
					setSelector(R.drawable.app_list_corner_shape);
			}
		}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		// The selector is only swapped, never consumed, so scrolls and clicks behave as in a plain
		// ListView.
		return super.onInterceptTouchEvent(ev);
	}

}
