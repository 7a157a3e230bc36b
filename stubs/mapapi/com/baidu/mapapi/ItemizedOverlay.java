// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	/** A tap this close (in pixels) to an item's point hits it. */
	private static final int HIT_RADIUS = 20;

	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;
	private int lastFocusedIndex = -1;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	/** Sets the bounds so that (0, 0) is the bottom centre of the drawable. */
	public static Drawable boundCenterBottom(Drawable d) {
		if (d != null) {
			int w = Math.max(d.getIntrinsicWidth(), 0);
			int h = Math.max(d.getIntrinsicHeight(), 0);
			d.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	public void setFocus(Item item) {
		focus = item;
		lastFocusedIndex = item == null ? -1 : items.indexOf(item);
	}

	public void setLastFocusedIndex(int i) {
		lastFocusedIndex = i;
		if (i < 0) {
			focus = null;
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Hits the item nearest the tap whose point is within HIT_RADIUS px or whose marker covers the tap. */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (p == null) {
			return false;
		}
		Projection pj = mapView.getProjection();
		Point tap = pj.toPixels(p, null);
		Point at = new Point();
		Rect box = new Rect();
		int best = -1;
		long bestDist = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			if (item == null || item.getPoint() == null) {
				continue;
			}
			pj.toPixels(item.getPoint(), at);
			long dx = tap.x - at.x;
			long dy = tap.y - at.y;
			long dist = dx * dx + dy * dy;
			boolean hit = dist <= HIT_RADIUS * HIT_RADIUS;
			if (!hit && marker != null) {
				box.set(marker.getBounds());
				box.offset(at.x, at.y);
				hit = box.contains(tap.x, tap.y);
			}
			if (hit && dist < bestDist) {
				best = i;
				bestDist = dist;
			}
		}
		return best >= 0 && onTap(best);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || marker == null) {
			return;
		}
		Projection pj = mapView.getProjection();
		Point at = new Point();
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			if (item == null || item.getPoint() == null) {
				continue;
			}
			pj.toPixels(item.getPoint(), at);
			canvas.save();
			canvas.translate(at.x, at.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}
}
