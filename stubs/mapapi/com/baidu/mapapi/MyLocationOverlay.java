// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Shows the last fix handed to onLocationChanged; register it as a LocationListener to feed it. */
public class MyLocationOverlay extends Overlay implements LocationListener {
	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private volatile Location location;
	private volatile GeoPoint myLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		paint.setColor(0xFF3377DD);
	}

	@Override
	public void onLocationChanged(Location fix) {
		if (fix == null) {
			return;
		}
		myLocation = new GeoPoint((int) Math.round(fix.getLatitude() * 1e6), (int) Math.round(fix.getLongitude() * 1e6));
		location = fix;
		mapView.postInvalidate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Location fix = location;
		GeoPoint point = myLocation;
		if (!shadow && fix != null && point != null) {
			drawMyLocation(canvas, mapView, fix, point, fix.getTime());
		}
	}

	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point pt = mapView.getProjection().toPixels(myLocation, null);
		canvas.drawCircle(pt.x, pt.y, 8f, paint);
	}
}
