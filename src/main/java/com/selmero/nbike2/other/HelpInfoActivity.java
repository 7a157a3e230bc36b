/*
 * Builds a help menu of four fixed titles and shows it in a CornerListView through a
 * SimpleAdapter. Each row is a map with the single key "item", which the adapter binds to the
 * item_title view of the row layout. A close image finishes the screen, and HelpItemClickListener
 * opens the detail screen for a tapped row.
 */
package com.selmero.nbike2.other;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.selmero.nbike2.R;
import com.selmero.nbike2.list.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpInfoActivity extends Activity {
	private CornerListView listView = null;
	
	ArrayList items = null;
	
	/**
	 * Holds the code for the last tapped row, from 1 to 4. It is 0 until a row is tapped, and it
	 * is set by HelpItemClickListener.
	 */
	int flagType=0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_information);

		// 关闭
		ImageView closeImage=(ImageView)findViewById(R.id.imageView1);
		closeImage.setOnClickListener(new HelpInfoCloseListener(this));

		// ListView
		items = new ArrayList();
		HashMap map1 = new HashMap();
		HashMap map2 = new HashMap();
		HashMap map3 = new HashMap();
		HashMap map4 = new HashMap();
		
		map1.put("item", "关于租赁和计费");
		map2.put("item", "安全驾驶");
		map3.put("item", "常见的问题");
		map4.put("item", "奖励制度");
		
		items.add(map1);
		items.add(map2);
		items.add(map3);
		items.add(map4);
		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.simple_list_item_1, new String[] { "item" },
				new int[] { R.id.item_title });
		listView = (CornerListView) findViewById(R.id.list1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HelpItemClickListener(this));
	}

}
