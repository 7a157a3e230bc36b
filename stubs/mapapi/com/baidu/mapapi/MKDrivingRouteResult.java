// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MKDrivingRouteResult extends MKRouteResult<MKRoutePlan> {
	MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
		super(start, end, plan);
	}
}
