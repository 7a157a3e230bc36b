// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MKWalkingRouteResult {
	private final MKPlanNode start;
	private final MKPlanNode end;
	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
		this.start = start;
		this.end = end;
		this.plan = plan;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKPlanNode getEnd() {
		return end;
	}

	public int getNumPlan() {
		return 1;
	}

	public MKRoutePlan getPlan(int i) {
		if (i != 0) {
			throw new IndexOutOfBoundsException("plan " + i);
		}
		return plan;
	}
}
