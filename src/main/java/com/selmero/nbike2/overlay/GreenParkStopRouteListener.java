/*
 * Starts a route search from the user's position to the point of the last tapped marker when
 * btnToHere is pressed. It reads currentGeoPoint, currentType and mkSearch from the overlay's
 * activity at click time.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView.LayoutParams;

final class GreenParkStopRouteListener implements View.OnClickListener {
	final GreenParkStopOverlay greenParkStopOverlay;

	GreenParkStopRouteListener(GreenParkStopOverlay greenParkStopOverlay, LayoutParams lp) {
		super();
		this.greenParkStopOverlay = greenParkStopOverlay;
		this.lp = lp;
	}

	/**
	 * The popView's own LayoutParams object, so point is read when the button is clicked and
	 * reflects where the bubble was last placed.
	 */
	private final LayoutParams lp;

	@Override
	public void onClick(View v) {
		// 隐藏bubble
		greenParkStopOverlay.activity.popView.setVisibility(View.GONE);
		// 获取当前位置，如果没有,给默认值
		GeoPoint gp = greenParkStopOverlay.activity.currentGeoPoint == null ? new GeoPoint(
				22276386, 113583235)
				: greenParkStopOverlay.activity.currentGeoPoint;
		MKPlanNode start = new MKPlanNode();// 起始节点

		start.pt = gp;
		MKPlanNode end = new MKPlanNode();// 终点节点
		end.pt = lp.point;
		// currentType 0 gives a walking search and 1 or 2 a driving search; any other value starts
		// no search, though the bubble is still hidden.
		if (greenParkStopOverlay.activity.currentType == 0) {
			// 步行路线搜索
			greenParkStopOverlay.activity.mkSearch.walkingSearch(null, start, null, end);
		} else if (greenParkStopOverlay.activity.currentType == 1 || greenParkStopOverlay.activity.currentType == 2) {
			// 驾车路线搜索
			greenParkStopOverlay.activity.mkSearch.drivingSearch(null, start, null, end);
		}
	}
}
