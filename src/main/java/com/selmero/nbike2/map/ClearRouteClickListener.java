/*
 * Click handler that wipes search and route results from the map: cleared overlays, POI markers
 * and popup, route overlays and the info bar, then redraws.
 */
package com.selmero.nbike2.map;

import android.view.View;

/**
 * 清除路线
 *
 */
 final class ClearRouteClickListener implements View.OnClickListener {
    
    private final MainActivity activity;
    
    ClearRouteClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		activity.clearOverlays();
		// Null checks let the clear run even when these fields have not been set.
		if (activity.poiOverlay != null) {
			activity.poiOverlay.clearItems();
		}
		if (activity.pois != null) {
			activity.pois.clear();
		}
		activity.hidePoiPopView();
		activity.popupController.removeOverlay();
		// With rowCount at 0, StationNavClickListener shows its no-stations toast instead of
		// opening a popup.
		activity.rowCount = 0;
		if (activity.transitOverlay != null) {
			activity.overlays.remove(activity.transitOverlay);
		}
		if (activity.walkingRouteOverlay != null) {
			activity.overlays.remove(activity.walkingRouteOverlay);
		}
		if (activity.drivingRouteOverlay != null) {
			activity.overlays.remove(activity.drivingRouteOverlay);
		}
		if (activity.infoBar != null) {
			activity.rootLayout.removeView(activity.infoBar);
		}
		// Redraw so the removed overlays disappear from the screen.
		activity.mapView.invalidate();
	}
}
