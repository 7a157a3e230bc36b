// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain map: a flat background, the overlays drawn in order, and child views placed at their
 * points. A tap is handed to the overlays from last to first.
 */
public class MapView extends ViewGroup {
	public static final int MIN_ZOOM = 3;
	public static final int MAX_ZOOM = 19;
	private static final int PLAIN_COLOUR = 0xFFF2EFE9;
	private static final int SATELLITE_COLOUR = 0xFF44553F;

	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 15;
	private boolean satellite;
	private boolean traffic;
	private float downX, downY;
	private int touchSlop;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setWillNotDraw(false);
		setClickable(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setTraffic(boolean on) {
		traffic = on;
		invalidate();
	}

	public boolean isTraffic() {
		return traffic;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	void moveTo(GeoPoint p) {
		center = p;
		requestLayout();
		invalidate();
	}

	int zoomTo(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		requestLayout();
		invalidate();
		return zoom;
	}

	/**
	 * Only a flat colour is painted under the overlays, and the satellite flag just changes that
	 * colour. Traffic is never drawn. The SDK renders map tiles with its satellite and traffic
	 * layers.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? SATELLITE_COLOUR : PLAIN_COLOUR);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	/**
	 * Only a short tap reaches the overlays. Drags and pinches are ignored, so this map cannot be
	 * panned or zoomed by touch, as the SDK's map can.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) <= touchSlop
				&& Math.abs(event.getY() - downY) <= touchSlop) {
			tap(projection.fromPixels(Math.round(event.getX()), Math.round(event.getY())));
		}
		return true;
	}

	private void tap(GeoPoint p) {
		List<Overlay> copy = new ArrayList<Overlay>(overlays);
		for (int i = copy.size() - 1; i >= 0; i--) {
			if (copy.get(i).onTap(p, this)) {
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point at = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.point == null) {
				at.set(getWidth() / 2, getHeight());
			} else {
				projection.toPixels(lp.point, at);
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = at.x;
			int y = at.y;
			int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL) {
				x -= w / 2;
			} else if (horizontal == Gravity.RIGHT) {
				x -= w;
			}
			if (vertical == Gravity.CENTER_VERTICAL) {
				y -= h / 2;
			} else if (vertical == Gravity.BOTTOM) {
				y -= h;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.BOTTOM_CENTER);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.BOTTOM_CENTER);
	}

	/** Places a child at a point: alignment is a Gravity mask saying which part of the child sits on the point. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL: the child's bottom centre sits on the point. */
		public static final int BOTTOM_CENTER = 81;

		/** The point the child sits on; null puts it at the bottom centre of the map. */
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
