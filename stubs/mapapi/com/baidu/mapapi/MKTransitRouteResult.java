// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MKTransitRouteResult extends MKRouteResult<MKTransitRoutePlan> {
	MKTransitRouteResult(MKPlanNode start, MKPlanNode end, MKTransitRoutePlan plan) {
		super(start, end, plan);
	}
}
