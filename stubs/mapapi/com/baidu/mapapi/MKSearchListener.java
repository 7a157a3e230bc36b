// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetRGCShareUrlResult(String url, int error);

	void onGetSuggestionResult(MKSuggestionResult res, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);
}
