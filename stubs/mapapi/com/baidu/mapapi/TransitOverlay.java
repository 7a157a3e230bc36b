// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws each route of a transit plan as a line. */
public class TransitOverlay extends Overlay {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
		paint.setColor(0xCC22AA44);
		paint.setStrokeWidth(6f);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || plan == null) {
			return;
		}
		for (int i = 0; i < plan.getNumRoutes(); i++) {
			// Each route is drawn as a straight line here, not as the path the SDK draws.
			RouteOverlay.drawRoute(canvas, mapView, plan.getRoute(i), paint);
		}
	}
}
