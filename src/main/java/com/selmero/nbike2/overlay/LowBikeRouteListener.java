/*
 * Handles the route button of the bubble shown for a low-bike station: it hides the bubble and
 * asks mkSearch for a route from the user, or a fixed point, to the bubble's point.
 */
package com.selmero.nbike2.overlay;

import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MapView;

final class LowBikeRouteListener implements View.OnClickListener {

    final LowBikeOverlay overlay;
    /**
     * Shared with the bubble, so the end point is whichever marker was tapped last before the
     * click.
     */
    private final MapView.LayoutParams layoutParams;

    LowBikeRouteListener(LowBikeOverlay overlay, MapView.LayoutParams params) {
        this.overlay = overlay;
        layoutParams = params;
    }

    @Override
    public final void onClick(View view) {
        overlay.activity.popView.setVisibility(View.GONE);
		//构造起点坐标
        GeoPoint geopoint = null;
        // The start is the current location, or a fixed fallback point when none is known yet.
        if (overlay.activity.currentGeoPoint != null) {
            geopoint = overlay.activity.currentGeoPoint;
        } else {
            geopoint = new GeoPoint(22276386, 113583235);
        }
		//构造出发点
        MKPlanNode start = new MKPlanNode();
        // currentGeoPoint is set in onLocationChanged with the same offsets as the markers, so
        // start and end use one coordinate system.
        start.pt = geopoint;
		//构建达到点
        MKPlanNode end = new MKPlanNode();
        end.pt = layoutParams.point;
        // Type 0 walks and 1 or 2 drive; any other value starts no search.
        if (overlay.activity.currentType == 0) {
            overlay.activity.mkSearch.walkingSearch(null, start, null, end);
        } else if (overlay.activity.currentType == 1 || overlay.activity.currentType == 2) {
            overlay.activity.mkSearch.drivingSearch(null, start, null, end);
        }
    }
}
