// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * A linear projection around the map centre: at zoom z the world's 360 degrees of longitude
 * are 256 * 2^z pixels wide; a degree of latitude is stretched by 1 / cos(centre latitude),
 * so shapes near the centre keep their proportions.
 */
public class Projection {
	private static final double EARTH_RADIUS = 6371000d;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double pixelsPerDegree() {
		return 256d * Math.pow(2, mapView.getZoomLevel()) / 360d;
	}

	private double latStretch() {
		double c = Math.cos(Math.toRadians(mapView.getMapCenter().getLatitudeE6() / 1e6));
		return 1d / Math.max(c, 0.01d);
	}

	/**
	 * The SDK uses a Mercator projection, so points far north or south of the centre land
	 * elsewhere there than here.
	 */
	public Point toPixels(GeoPoint p, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint c = mapView.getMapCenter();
		double ppd = pixelsPerDegree();
		double dx = (p.getLongitudeE6() - c.getLongitudeE6()) / 1e6 * ppd;
		double dy = (p.getLatitudeE6() - c.getLatitudeE6()) / 1e6 * ppd * latStretch();
		out.x = (int) Math.round(mapView.getWidth() / 2d + dx);
		out.y = (int) Math.round(mapView.getHeight() / 2d - dy);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.getMapCenter();
		double ppd = pixelsPerDegree();
		double lon = c.getLongitudeE6() / 1e6 + (x - mapView.getWidth() / 2d) / ppd;
		double lat = c.getLatitudeE6() / 1e6 - (y - mapView.getHeight() / 2d) / (ppd * latStretch());
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}

	/** Pixels spanned by the given metres at the equator at the current zoom. */
	public float metersToEquatorPixels(float meters) {
		double metersPerDegree = 2 * Math.PI * EARTH_RADIUS / 360d;
		return (float) (meters / metersPerDegree * pixelsPerDegree());
	}
}
