/*
 * Handles the bubble's route button: it hides the bubble, builds a start node from the activity's
 * current point and an end node from the bubble's anchor, and then passes both to the activity's
 * mkSearch. The activity's currentType picks either a walking or a driving search. Nothing is
 * returned here, because the search result is not handled in this class.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView.LayoutParams;

/**
 * Asks the activity's mkSearch for a route from the user to the tapped marker. lp is the bubble's
 * shared params, so its point is read at click time.
 */
final class NormalParkRouteListener implements View.OnClickListener {
	final NormalParkOverlay normalParkOverlay;

	NormalParkRouteListener(NormalParkOverlay normalParkOverlay, LayoutParams lp) {
		super();
		this.normalParkOverlay = normalParkOverlay;
		this.lp = lp;
	}

	/**
	 * Shared with the bubble rather than copied, so end.pt below is wherever the bubble was last
	 * placed, not where it was when this listener was built.
	 */
	private final LayoutParams lp;

	@Override
	public void onClick(View v) {
		// 隐藏bubble
		normalParkOverlay.activity.popView.setVisibility(View.GONE);
		// 获取当前位置，如果没有,给默认值
		GeoPoint gp = normalParkOverlay.activity.currentGeoPoint == null ? new GeoPoint(
				22276386, 113583235)
				: normalParkOverlay.activity.currentGeoPoint;
		MKPlanNode start = new MKPlanNode();// 起始节点

		// Until the activity has a fix, every route starts at the same fixed fallback point;
		// BikeMapTest measures its expected distance from that point.
		start.pt = gp;
		MKPlanNode end = new MKPlanNode();// 终点节点
		end.pt = lp.point;
		// Any currentType other than 0, 1 or 2 starts no search.
		if (normalParkOverlay.activity.currentType == 0) {
			// 步行路线搜索
			normalParkOverlay.activity.mkSearch.walkingSearch(null, start, null, end);
		} else if (normalParkOverlay.activity.currentType == 1 || normalParkOverlay.activity.currentType == 2) {
			// 驾车路线搜索
			normalParkOverlay.activity.mkSearch.drivingSearch(null, start, null, end);
		}
	}
}
