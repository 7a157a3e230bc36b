/*
 * Draws the user's position as a translucent filled circle with a stronger outline, whose radius
 * follows the accuracy of the last fix. It then draws a marker bitmap centred on the point. If any
 * step throws, it falls back to the base overlay's own drawing for that frame.
 */
package com.selmero.nbike2.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Projection;
import com.selmero.nbike2.R;
import com.selmero.nbike2.map.MainActivity;

//GPS定位图标
public final class LocationOverlay extends MyLocationOverlay {

    protected final Paint bitmapPaint = new Paint();
    protected final Paint circlePaint = new Paint();
    MainActivity activity;
    private Bitmap icon = null;
    /**
     * Computed once from the marker_gpsvalid bitmap. Integer division runs first, so a width of 25
     * gives 12 - 0.5 = 11.5.
     */
    private final float iconHalfWidth;
    private final float iconHalfHeight;

    public LocationOverlay(Context context, MapView mapview) {
        super(context, mapview);
        activity = (MainActivity) context;
        icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.marker_gpsvalid)).getBitmap();
        iconHalfWidth = icon.getWidth() / 2 - 0.5F;
        iconHalfHeight = icon.getHeight() / 2 - 0.5F;
    }

    @Override
    protected final void drawMyLocation(Canvas canvas, MapView mapview, Location location, GeoPoint geopoint, long l) {
        try {
            Projection  projection = mapview.getProjection();
            Point pt = new Point();
            // Converts the geographic point to screen pixels at the current zoom and scroll.
            projection.toPixels(geopoint, pt);
			float radius=0f;
            if (activity.lastLocation != null) {
                // Converts the fix's accuracy in metres to pixels at the current zoom. With no fix
                // yet, a 500 metre radius is used.
                radius = projection.metersToEquatorPixels(activity.lastLocation.getAccuracy());
            } else {
                radius = projection.metersToEquatorPixels(500F);
            }
            circlePaint.setAntiAlias(true);
            circlePaint.setARGB(35, 131, 182, 222);
            // setAlpha replaces the alpha just given in setARGB, so the fill is drawn at alpha 50
            // of 255 and the outline below at 150.
            circlePaint.setAlpha(50);
            circlePaint.setStyle(android.graphics.Paint.Style.FILL);
            canvas.drawCircle(pt.x, pt.y, radius, circlePaint);
            circlePaint.setARGB(225, 131, 182, 222);
            circlePaint.setAlpha(150);
            circlePaint.setStyle(android.graphics.Paint.Style.STROKE);
            canvas.drawCircle(pt.x, pt.y, radius, circlePaint);
            Resources res=mapview.getResources();
			// The marker is decoded from markerIcons at iconIndex on every draw. Its offset uses
			// the half sizes of icon, so the marker's centre lands on the point.
			Bitmap b = BitmapFactory.decodeResource(res, activity.markerIcons[activity.iconIndex]);
            canvas.drawBitmap(b, pt.x - iconHalfWidth, pt.y - iconHalfHeight, bitmapPaint);
        } catch (Exception exception) {
            // Any exception thrown while drawing hands this frame to the base class's default
            // location drawing.
            super.drawMyLocation(canvas, mapview, location, geopoint, l);
        }
    }
}
