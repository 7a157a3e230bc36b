// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import java.util.Arrays;
import java.util.List;

public class MKTransitRoutePlan {
	private final List<MKRoute> routes;

	MKTransitRoutePlan(MKRoute... routes) {
		this.routes = Arrays.asList(routes);
	}

	public int getNumRoutes() {
		return routes.size();
	}

	public MKRoute getRoute(int i) {
		return routes.get(i);
	}

	/** Total length of the plan's routes in metres. */
	public int getDistance() {
		int sum = 0;
		for (MKRoute r : routes) {
			sum += r.getDistance();
		}
		return sum;
	}
}
