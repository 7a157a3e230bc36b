// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MKWalkingRouteResult extends MKRouteResult<MKRoutePlan> {
	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
		super(start, end, plan);
	}
}
