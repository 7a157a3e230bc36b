// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

/** What the driving, walking and transit results share: their two ends and one plan. */
class MKRouteResult<P> {
	private final MKPlanNode start;
	private final MKPlanNode end;
	private final P plan;

	MKRouteResult(MKPlanNode start, MKPlanNode end, P plan) {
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

	public P getPlan(int i) {
		if (i != 0) {
			throw new IndexOutOfBoundsException("plan " + i);
		}
		return plan;
	}
}
