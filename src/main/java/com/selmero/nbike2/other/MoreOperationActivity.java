/*
 * Shows a three-row menu and exits the app on a double press of back. The order of the rows must
 * match the position switch in MoreItemClickListener, because the listener navigates by index and
 * not by title.
 */
package com.selmero.nbike2.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selmero.nbike2.R;
import com.selmero.nbike2.list.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreOperationActivity extends Activity {
	private CornerListView listView = null;
	
	ArrayList items = null;
	
	/**
	 * Time of the last back press that showed the toast. Starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_more);
		// ListView
		items = new ArrayList();
		HashMap map1 = new HashMap();
		HashMap map2 = new HashMap();
		HashMap map3 = new HashMap();
		map1.put("item", "离线地图");
		map2.put("item", "版本检测");
		map3.put("item", "使用帮助");
		items.add(map1);
		items.add(map2);
		items.add(map3);
		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.simple_list_item_1, new String[] { "item" },
				new int[] { R.id.item_title });
		listView = (CornerListView) findViewById(R.id.list1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second press within 2000 ms of the toast exits. For example, presses at t and
			// t+1500 exit, while presses at t and t+2500 show the toast again.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出珠海公共自行车",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit(0) ends the whole process, not only this activity.
				System.exit(0);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
