/*
 * Shows a list of five transport information links and a quit image. Each row is a map with one
 * "item" title, which a SimpleAdapter binds to item_title in simple_list_item_2. ItemClickListener
 * picks a page by the row's position, so the order of the items.add calls must match its switch
 * cases.
 */
package com.selmero.nbike2.traffic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.selmero.nbike2.R;
import com.selmero.nbike2.list.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;

public class TrafficActivity extends Activity {
	
	private CornerListView listView = null;
	ArrayList items=null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_traffic_info);
		
		ImageView btnQuit = (ImageView)this.findViewById(R.id.imageView1);
			
		btnQuit.setOnClickListener(new FinishClickListener(this));
		
		// Raw types; each element is a HashMap from "item" to the row title.
		items = new ArrayList();
		HashMap item1 = new HashMap();
		HashMap item2 = new HashMap();
		HashMap item3 = new HashMap();
		HashMap item4 = new HashMap();
		HashMap item5 = new HashMap();

		item1.put("item", "珠海市公共汽车线路信息表下载");
		item2.put("item", "珠海机场航班时刻表");
		item3.put("item", "珠海机场出港动态");
		item4.put("item", "珠海机场到港动态");
		item5.put("item", "珠海九州港客运站航班时刻表");
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item5);
		
		SimpleAdapter adapter = new SimpleAdapter(this,items,
				R.layout.simple_list_item_2,
				new String[]{"item"},new int[]{
					R.id.item_title});
		
		listView = (CornerListView) findViewById(R.id.list1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}
}
