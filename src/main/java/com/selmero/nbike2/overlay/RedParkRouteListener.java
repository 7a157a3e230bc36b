/*
 * Click handler installed on btnToHere by RedParkOverlay; it hides the bubble and requests a
 * walking or driving route to the chosen marker.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView.LayoutParams;

final class RedParkRouteListener implements View.OnClickListener {
	final RedParkOverlay redParkOverlay;

	RedParkRouteListener(RedParkOverlay redParkOverlay, LayoutParams lp) {
		super();
		this.redParkOverlay = redParkOverlay;
		this.lp = lp;
	}

	private final LayoutParams lp;

	@Override
	public void onClick(View v) {
		// 隐藏bubble
		redParkOverlay.activity.popView.setVisibility(View.GONE);
		// 获取当前位置，如果没有,给默认值
		GeoPoint gp = redParkOverlay.activity.currentGeoPoint == null ? new GeoPoint(
				22276386, 113583235)
				: redParkOverlay.activity.currentGeoPoint;
		MKPlanNode start = new MKPlanNode();// 起始节点

		start.pt = gp;
		MKPlanNode end = new MKPlanNode();// 终点节点
		// lp.point is read now, not when the listener was made, because lp is the popView's shared
		// params object that onTap last updated.
		end.pt = lp.point;
		// No search starts for a currentType other than 0, 1 or 2.
		if (redParkOverlay.activity.currentType == 0) {
			// 步行路线搜索
			redParkOverlay.activity.mkSearch.walkingSearch(null, start, null, end);
		} else if (redParkOverlay.activity.currentType == 1 || redParkOverlay.activity.currentType == 2) {
			// 驾车路线搜索
			redParkOverlay.activity.mkSearch.drivingSearch(null, start, null, end);
		}
	}
}
