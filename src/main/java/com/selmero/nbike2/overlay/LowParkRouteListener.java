/*
 * Handles btnToHere for a marker of LowParkOverlay: hides the bubble and asks the activity's
 * mkSearch for a route from the current position to the marker.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView.LayoutParams;

final class LowParkRouteListener implements View.OnClickListener {
	final LowParkOverlay lowParkOverlay;

	 LowParkRouteListener(LowParkOverlay lowParkOverlay, LayoutParams lp) {
		super();
		this.lowParkOverlay = lowParkOverlay;
		this.lp = lp;
	}

	private final LayoutParams lp;

	@Override
	public void onClick(View v) {
		// 隐藏bubble
		lowParkOverlay.activity.popView.setVisibility(View.GONE);
		// 获取当前位置，如果没有,给默认值
		GeoPoint gp = lowParkOverlay.activity.currentGeoPoint == null ? new GeoPoint(
				22276386, 113583235)
				: lowParkOverlay.activity.currentGeoPoint;
		// When currentGeoPoint is null the start falls back to a fixed point given in
		// microdegrees, so a search still runs while no current position is set.
		MKPlanNode start = new MKPlanNode();// 起始节点

		start.pt = gp;
		MKPlanNode end = new MKPlanNode();// 终点节点
		end.pt = lp.point;
		if (lowParkOverlay.activity.currentType == 0) {
			// 步行路线搜索
			lowParkOverlay.activity.mkSearch.walkingSearch(null, start, null, end);
		} else if (lowParkOverlay.activity.currentType == 1 || lowParkOverlay.activity.currentType == 2) {
			// 驾车路线搜索
			lowParkOverlay.activity.mkSearch.drivingSearch(null, start, null, end);
		}
	}
}
