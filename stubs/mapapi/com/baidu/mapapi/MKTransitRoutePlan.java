// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MKTransitRoutePlan extends MKRoutePlan {

	MKTransitRoutePlan(MKRoute... routes) {
		super(routes);
	}

	/** Total length of the plan's routes in metres. */
	public int getDistance() {
		int sum = 0;
		for (int i = 0; i < getNumRoutes(); i++) {
			sum += getRoute(i).getDistance();
		}
		return sum;
	}
}
