// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches worked out from their input: a route is the straight line between its two points
 * with its great-circle length; places come from Places. Each result reaches the listener on
 * the main thread. A search returns 0 once its answer is on the way, or -1 before init.
 */
public class MKSearch {
	private static final int NOT_FOUND = 100;
	private static final int WALKING = 0, DRIVING = 1, TRANSIT = 2;
	private static final double EARTH_RADIUS = 6371000d;

	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public MKSearch() {
	}

	public boolean init(MKSearchListener listener) {
		this.listener = listener;
		return listener != null;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		return route(WALKING, start, end);
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		return route(DRIVING, start, end);
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		return route(TRANSIT, start, end);
	}

	/** The straight line between the two nodes, handed to the listener as the kind's result. */
	private int route(final int kind, MKPlanNode start, MKPlanNode end) {
		final MKSearchListener l = listener;
		if (l == null) {
			return -1;
		}
		final MKPlanNode a = resolve(start);
		final MKPlanNode b = resolve(end);
		final MKRoute route = a == null || b == null ? null
				: new MKRoute(a.pt, b.pt, (int) Math.round(distance(a.pt, b.pt)));
		final int error = route == null ? NOT_FOUND : 0;
		main.post(new Runnable() {
			public void run() {
				if (kind == WALKING) {
					l.onGetWalkingRouteResult(route == null ? null : new MKWalkingRouteResult(a, b, new MKRoutePlan(route)), error);
				} else if (kind == DRIVING) {
					l.onGetDrivingRouteResult(route == null ? null : new MKDrivingRouteResult(a, b, new MKRoutePlan(route)), error);
				} else {
					l.onGetTransitRouteResult(route == null ? null : new MKTransitRouteResult(a, b, new MKTransitRoutePlan(route)), error);
				}
			}
		});
		return 0;
	}

	/** Matches the key against the known places (all in one city, so city is not used). */
	public int poiSearchInCity(String city, String key) {
		final MKSearchListener l = listener;
		if (l == null) {
			return -1;
		}
		List<Places.Place> found = key == null || key.trim().length() == 0
				? new ArrayList<Places.Place>() : Places.find(key);
		ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		for (Places.Place p : found) {
			MKPoiInfo info = new MKPoiInfo();
			info.pt = p.point();
			info.name = p.name;
			info.address = p.address();
			info.city = Places.CITY;
			pois.add(info);
		}
		final MKPoiResult res = pois.isEmpty() ? null : new MKPoiResult(pois);
		main.post(new Runnable() {
			public void run() {
				l.onGetPoiResult(res, 0, res == null ? NOT_FOUND : 0);
			}
		});
		return 0;
	}

	/** Answers with the address of the nearest known place. A null point gets no answer (returns -1). */
	public int reverseGeocode(GeoPoint pt) {
		final MKSearchListener l = listener;
		if (l == null || pt == null) {
			return -1;
		}
		Places.Place p = Places.nearest(pt);
		MKGeocoderAddressComponent parts = new MKGeocoderAddressComponent();
		parts.city = Places.CITY;
		parts.district = p.district;
		parts.street = p.street;
		parts.streetNumber = p.streetNumber;
		final MKAddrInfo res = new MKAddrInfo();
		res.addressComponents = parts;
		main.post(new Runnable() {
			public void run() {
				l.onGetAddrResult(res, 0);
			}
		});
		return 0;
	}

	/** The node with its point: its own, else the first known place matching its name; null if neither. */
	private static MKPlanNode resolve(MKPlanNode n) {
		if (n == null) {
			return null;
		}
		GeoPoint pt = n.pt;
		if (pt == null && n.name != null && n.name.trim().length() > 0) {
			List<Places.Place> found = Places.find(n.name);
			if (!found.isEmpty()) {
				pt = found.get(0).point();
			}
		}
		if (pt == null) {
			return null;
		}
		MKPlanNode out = new MKPlanNode();
		out.pt = pt;
		out.name = n.name;
		return out;
	}

	/** Great-circle distance in metres (haversine). */
	static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
	}
}
