/*
 * Hides the station bubble and starts a route search from the user's current position to the
 * tapped station, choosing a walking or a driving search from the activity's currentType.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView;

//生成可借车点图标的搜索路径
final class BikeRouteListener implements View.OnClickListener {

    final BikeOverlay overlay;
    private final MapView.LayoutParams layoutParams;
	//自定义监听器
    BikeRouteListener(BikeOverlay overlay, MapView.LayoutParams params) {
        this.overlay = overlay;
        layoutParams = params;
    }
	//点击按钮，隐藏气泡并搜索路线
    @Override
    public final void onClick(View view) {
        overlay.activity.popView.setVisibility(View.GONE);
        GeoPoint geopoint = null;
        // Until the activity has a current position, a fixed coordinate is used as the start.
        if (overlay.activity.currentGeoPoint != null) {
            geopoint = overlay.activity.currentGeoPoint;
        } else {
            geopoint = new GeoPoint(22276386, 113583235);
        }
        MKPlanNode start = new MKPlanNode();
        start.pt = geopoint;
        MKPlanNode end = new MKPlanNode();
        // The end point is read from the shared layout params when the button is clicked, so it is
        // the point of the most recently tapped station.
        end.pt = layoutParams.point;
        // currentType 0 searches a walking route and 1 or 2 a driving route; any other value
        // starts no search, though the bubble is already hidden.
        if (overlay.activity.currentType == 0) {
            overlay.activity.mkSearch.walkingSearch(null, start, null, end);
        } else if (overlay.activity.currentType == 1 || overlay.activity.currentType == 2) {
            overlay.activity.mkSearch.drivingSearch(null, start, null, end);
        }
    }
}
