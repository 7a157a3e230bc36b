/*
 * Handles the bubble's route button for an empty-bike station: it hides the bubble and asks
 * mkSearch for a route from the user, or a fixed point, to the bubble's point. Results go to the
 * listener given to mkSearch in MainActivity.onCreate.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView;

//生成可停车点图标的搜索路径
final class EmptyBikeRouteListener implements View.OnClickListener {

    final EmptyBikeOverlay overlay;
    /**
     * The bubble's own params object, so taps on other markers before the click change the
     * destination read here.
     */
    private final MapView.LayoutParams layoutParams;
	
	//自定义监听器
    EmptyBikeRouteListener(EmptyBikeOverlay overlay, MapView.LayoutParams params) {
        this.overlay = overlay;
        layoutParams = params;
    }
	//点击按钮，隐藏气泡并搜索路线
    @Override
    public final void onClick(View view) {
        overlay.activity.popView.setVisibility(View.GONE);
        GeoPoint geopoint = null;
        // Without a known current location, a fixed fallback point is used as the start.
        if (overlay.activity.currentGeoPoint != null) {
            geopoint = overlay.activity.currentGeoPoint;
        } else {
            geopoint = new GeoPoint(22276386, 113583235);
        }
        MKPlanNode start = new MKPlanNode();
        // currentGeoPoint carries the same offsets as the markers, so both ends use the same
        // shifted coordinates.
        start.pt = geopoint;
        MKPlanNode end = new MKPlanNode();
        end.pt = layoutParams.point;
        // Type 0 searches a walking route and 1 or 2 a driving route; other values start nothing.
        // The destination comes from the popup params when clicked.
        if (overlay.activity.currentType == 0) {
            overlay.activity.mkSearch.walkingSearch(null, start, null, end);
        } else if (overlay.activity.currentType == 1 || overlay.activity.currentType == 2) {
            overlay.activity.mkSearch.drivingSearch(null, start, null, end);
        }
    }
}
