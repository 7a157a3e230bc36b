// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

/** A route end: a point, or (when pt is null) a place name looked up among the known places. */
public class MKPlanNode {
	public GeoPoint pt;
	public String name;
}
