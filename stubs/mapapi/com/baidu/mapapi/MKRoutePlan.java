// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import java.util.Arrays;
import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes;

	MKRoutePlan(MKRoute... routes) {
		this.routes = Arrays.asList(routes);
	}

	public int getNumRoutes() {
		return routes.size();
	}

	public MKRoute getRoute(int i) {
		return routes.get(i);
	}
}
