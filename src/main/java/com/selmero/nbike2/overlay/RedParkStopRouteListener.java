/*
 * Runs when btnToHere is pressed after a RedParkStopOverlay marker tap: it hides the bubble, picks
 * a start point and asks mkSearch for a route to the marker's point.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView.LayoutParams;

final class RedParkStopRouteListener implements View.OnClickListener {
	final RedParkStopOverlay redParkStopOverlay;

	RedParkStopRouteListener(RedParkStopOverlay redParkStopOverlay, LayoutParams lp) {
		super();
		this.redParkStopOverlay = redParkStopOverlay;
		this.lp = lp;
	}

	private final LayoutParams lp;

	@Override
	public void onClick(View v) {
		// 隐藏bubble
		redParkStopOverlay.activity.popView.setVisibility(View.GONE);
		// 获取当前位置，如果没有,给默认值
		GeoPoint gp = redParkStopOverlay.activity.currentGeoPoint == null ? new GeoPoint(
				22276386, 113583235)
				: redParkStopOverlay.activity.currentGeoPoint;
		// The start is the current position or, when currentGeoPoint is null, a fixed fallback
		// point in microdegrees.
		MKPlanNode start = new MKPlanNode();// 起始节点

		start.pt = gp;
		MKPlanNode end = new MKPlanNode();// 终点节点
		end.pt = lp.point;
		// Walking for currentType 0 and driving for 1 or 2; other values end the click with only
		// the bubble hidden.
		if (redParkStopOverlay.activity.currentType == 0) {
			// 步行路线搜索
			redParkStopOverlay.activity.mkSearch.walkingSearch(null, start, null, end);
		} else if (redParkStopOverlay.activity.currentType == 1 || redParkStopOverlay.activity.currentType == 2) {
			// 驾车路线搜索
			redParkStopOverlay.activity.mkSearch.drivingSearch(null, start, null, end);
		}
	}
}
