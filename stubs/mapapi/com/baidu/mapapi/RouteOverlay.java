// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/** Draws one route as a line from its start to its end. */
public class RouteOverlay extends Overlay {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		paint.setColor(0xCC2266EE);
		paint.setStrokeWidth(6f);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow) {
			drawRoute(canvas, mapView, route, paint);
		}
	}

	/**
	 * Draws only a straight line between the route's ends, where the SDK draws the route's whole
	 * path.
	 */
	static void drawRoute(Canvas canvas, MapView mapView, MKRoute route, Paint paint) {
		if (route == null || route.getStart() == null || route.getEnd() == null) {
			return;
		}
		Projection pj = mapView.getProjection();
		Point a = pj.toPixels(route.getStart(), null);
		Point b = pj.toPixels(route.getEnd(), null);
		canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		canvas.drawCircle(a.x, a.y, 7f, paint);
		canvas.drawCircle(b.x, b.y, 7f, paint);
	}
}
