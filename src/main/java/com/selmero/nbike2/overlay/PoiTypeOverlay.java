/*
 * Builds one marker per stationData row from index 0 up to poiTypeCount and shows the shared
 * bubble for a tapped one. Items are stored in order and handed to the base overlay through
 * populate(), size() and createItem(); a map tap hides the bubble before the base class checks for
 * a marker hit.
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

/**
 * Markers for the first poiTypeCount rows of stationData, indexed directly. Number and name form
 * the item title, the snippet is empty, and btnToHere is not set here.
 */
public final class PoiTypeOverlay extends ItemizedOverlay {
	List items = new ArrayList();

	Drawable marker;
	MainActivity activity;
	Double latitude = 0.0;
	Double longitude = 0.0;

	public PoiTypeOverlay(Drawable marker, Context context) {
		super(boundCenterBottom(marker));
		this.marker = marker;

		this.activity = (MainActivity) context;

		for (int i = 0; i < activity.poiTypeCount; i++) {
			// Drops the first four characters of column 0; a value shorter than four characters
			// throws StringIndexOutOfBoundsException.
			String number = activity.stationData[i][0].substring(4);
			String name = activity.stationData[i][1];
			// Uses the same fixed offsets as the other overlays, so markers for the same row land
			// on the same point; the int cast after scaling truncates toward zero.
			latitude = Double.valueOf(activity.stationData[i][5]) + 0.005983;
			longitude = Double.valueOf(activity.stationData[i][4]) + 0.006450;
			GeoPoint point = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			String title = new StringBuilder(number + " ").append(name)
					.toString();
			items.add(new OverlayItem(point, title, ""));
		}
		
		populate();
	}

	public final void clearItems() {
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
		// lp is the popView's own params object, so changing point and passing it to
		// updateViewLayout repositions the bubble on the map.
		LayoutParams lp = (LayoutParams) activity.popView.getLayoutParams();
		lp.point = ((OverlayItem) items.get(i)).getPoint();

		// 更新气泡位置,并使之显示
		activity.mapView.updateViewLayout(activity.popView, lp);
		activity.popView.setVisibility(View.VISIBLE);

		TextView t1 = (TextView) activity.findViewById(R.id.map_bubbleTitle);
		TextView t2 = (TextView) activity.findViewById(R.id.map_bubbleText);
		t1.setText(((OverlayItem) items.get(i)).getTitle());
		// With an empty snippet this clears whatever text a previous tap left in the bubble.
		t2.setText(((OverlayItem) items.get(i)).getSnippet());

		return true;
	}

	@Override
	public final int size() {
		return items.size();
	}
}
