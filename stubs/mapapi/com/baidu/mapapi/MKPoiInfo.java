// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MKPoiInfo {
	public GeoPoint pt;
	public String name;
	public String address;
	public String city;
}
