/*
 * Checks the traffic-information list. Each of its five rows shows its title and, when clicked,
 * starts WebActivity with that row's page in the URL extra; WebActivity then loads the page into
 * its WebView. The close image finishes the list screen.
 */
package com.selmero.nbike2.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmero.nbike2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

	@Test
	public void eachRowOpensItsPageAndTheCloseImageFinishes() {
		TrafficActivity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
		ListView list = (ListView) traffic.findViewById(R.id.list1);
		String[] titles = { "珠海市公共汽车线路信息表下载", "珠海机场航班时刻表", "珠海机场出港动态", "珠海机场到港动态", "珠海九州港客运站航班时刻表" };
		String[] pages = { "http://www.zhgjjt.com/bus-ggDetail.php?ID=265", "http://www.zhairport.com/airtime.html?n=31ugx",
				"http://www.zhairport.com/airinfo_output.html?n=kmj9a", "http://www.zhairport.com/airinfo_input.html?n=plz3z",
				"http://www.zhjzg.com/ship.asp?id=2" };
		// The count must match exactly, so an added or removed row fails here.
		assertEquals(pages.length, list.getAdapter().getCount());
		for (int i = 0; i < pages.length; i++) {
			// With a null convertView, the adapter must build the row from scratch.
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.item_title)).getText().toString());
			// Clicks with id equal to the position.
			list.performItemClick(row, i, i);
			Intent intent = shadowOf(traffic).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(pages[i], intent.getStringExtra("URL"));
			// Nothing launches the started intent by itself, so WebActivity is built from it to
			// check what it loads.
			WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
			assertEquals(pages[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		}
		traffic.findViewById(R.id.imageView1).performClick();
		assertTrue(traffic.isFinishing());
	}
}
