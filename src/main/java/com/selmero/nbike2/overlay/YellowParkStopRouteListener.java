/*
 * Click handler for btnToHere set by YellowParkStopOverlay; on each click it hides the bubble,
 * takes the current position or a fixed fallback, and starts a route search to the tapped marker.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView.LayoutParams;

final class YellowParkStopRouteListener implements View.OnClickListener {
	final YellowParkStopOverlay yellowParkStopOverlay;

	YellowParkStopRouteListener(YellowParkStopOverlay yellowParkStopOverlay, LayoutParams lp) {
		super();
		this.yellowParkStopOverlay = yellowParkStopOverlay;
		this.lp = lp;
	}

	/**
	 * Shared with the popView, so the end point is whatever onTap last set.
	 */
	private final LayoutParams lp;

	@Override
	public void onClick(View v) {
		// 隐藏bubble
		yellowParkStopOverlay.activity.popView.setVisibility(View.GONE);
		// 获取当前位置，如果没有,给默认值
		GeoPoint gp = yellowParkStopOverlay.activity.currentGeoPoint == null ? new GeoPoint(
				22276386, 113583235)
				: yellowParkStopOverlay.activity.currentGeoPoint;
		MKPlanNode start = new MKPlanNode();// 起始节点

		start.pt = gp;
		MKPlanNode end = new MKPlanNode();// 终点节点
		end.pt = lp.point;
		// The kind of search follows currentType at click time: 0 walks, 1 and 2 drive, and other
		// values search nothing.
		if (yellowParkStopOverlay.activity.currentType == 0) {
			// 步行路线搜索
			yellowParkStopOverlay.activity.mkSearch.walkingSearch(null, start, null, end);
		} else if (yellowParkStopOverlay.activity.currentType == 1 || yellowParkStopOverlay.activity.currentType == 2) {
			// 驾车路线搜索
			yellowParkStopOverlay.activity.mkSearch.drivingSearch(null, start, null, end);
		}
	}
}
