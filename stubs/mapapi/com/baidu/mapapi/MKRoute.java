// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

/** A straight route between two points, with its great-circle length in metres. */
public class MKRoute {
	private final GeoPoint start;
	private final GeoPoint end;
	private final int distance;

	MKRoute(GeoPoint start, GeoPoint end, int distance) {
		this.start = start;
		this.end = end;
		this.distance = distance;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
