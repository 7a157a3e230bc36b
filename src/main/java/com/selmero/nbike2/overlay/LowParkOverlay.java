/*
 * Turns the stationData rows listed in lowParkIndexes into map markers and drives the shared
 * bubble for them. The constructor builds one OverlayItem per row and calls populate() so the base
 * overlay reads them through size() and createItem(). A marker tap moves the bubble there, fills
 * its title and text and gives btnToHere a LowParkRouteListener.
 */
package com.selmero.nbike2.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MapView.LayoutParams;
import com.baidu.mapapi.OverlayItem;
import com.selmero.nbike2.R;
import com.selmero.nbike2.map.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class LowParkOverlay extends ItemizedOverlay {
	List items = new ArrayList();

	Drawable marker;
	MainActivity activity;
	Double latitude = 0.0;
	Double longitude = 0.0;

	public LowParkOverlay(Drawable marker, Context context) {
		super(boundCenterBottom(marker));
		this.marker = marker;

		this.activity = (MainActivity) context;
		// lowParkCount must not exceed the size of lowParkIndexes, and each stored index must be a
		// valid stationData row, or construction throws.
		for (int i = 0; i < activity.lowParkCount; i++) {
			int index = (Integer) activity.lowParkIndexes.get(i);
			String title = activity.stationData[index][1];
			latitude = Double.valueOf(activity.stationData[index][5]) + 0.005983;
			longitude = Double.valueOf(activity.stationData[index][4]) + 0.006450;
			GeoPoint point = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			// Builds three lines: columns 6 and 7 are parsed as integers, so a value like "12.0"
			// throws NumberFormatException, and column 8 is rounded to a whole number, e.g.
			// "123.6" shows as 124 with unit 米.
			String snippet = new StringBuilder("总车位:"
					+ Integer.valueOf(activity.stationData[index][6]) + "\n可停车位:"
					+ Integer.valueOf(activity.stationData[index][7]) + "\n距离:"
					+ String.valueOf(Math.round(Double
							.valueOf(activity.stationData[index][8])))
					+ "米").toString();
			items.add(new OverlayItem(point, title, snippet));
		}
		
		populate();
	}

	public final void clearItems() {
		// Resets the focused index before emptying the list so the base overlay keeps no focus on
		// an index that no longer exists.
		setLastFocusedIndex(-1);
		items.clear();
		populate();
	}

	@Override
	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public final boolean onTap(GeoPoint p, MapView mapView) {
		// 点击地图，隐藏所有overlay的气泡
		activity.popView.setVisibility(View.GONE);

		return super.onTap(p, mapView);
	}

	@Override
	protected final boolean onTap(int i) {
		setFocus((OverlayItem) items.get(i));
		LayoutParams lp = (LayoutParams) activity.popView.getLayoutParams();
		lp.point = ((OverlayItem) items.get(i)).getPoint();

		// 更新气泡位置,并使之显示
		activity.mapView.updateViewLayout(activity.popView, lp);
		activity.popView.setVisibility(View.VISIBLE);

		TextView t1 = (TextView) activity.findViewById(R.id.map_bubbleTitle);
		TextView t2 = (TextView) activity.findViewById(R.id.map_bubbleText);
		t1.setText(((OverlayItem) items.get(i)).getTitle());
		t2.setText(((OverlayItem) items.get(i)).getSnippet());

		activity.findViewById(R.id.btnToHere).setOnClickListener(new LowParkRouteListener(this, lp));

		return true;
	}

	@Override
	public final int size() {
		return items.size();
	}
}
