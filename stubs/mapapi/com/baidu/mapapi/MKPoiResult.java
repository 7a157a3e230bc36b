// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;
	private final ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	/** The result's own list (not a copy). */
	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public MKPoiInfo getPoi(int i) {
		return pois.get(i);
	}

	/** Always 0: every known place is in one city. */
	public int getCityListNum() {
		return cities.size();
	}

	public MKCityListInfo getCityListInfo(int i) {
		return cities.get(i);
	}
}
