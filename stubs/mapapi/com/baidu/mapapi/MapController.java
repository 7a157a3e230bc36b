// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Moves the map centre to the point (at once; there is no animation). */
	public void animateTo(GeoPoint p) {
		// The SDK animates this move, but here it does the same as setCenter.
		setCenter(p);
	}

	public void setCenter(GeoPoint p) {
		if (p != null) {
			mapView.moveTo(p);
		}
	}

	/** Sets the zoom level, kept within the map's range; returns the level now in use. */
	public int setZoom(int level) {
		return mapView.zoomTo(level);
	}
}
