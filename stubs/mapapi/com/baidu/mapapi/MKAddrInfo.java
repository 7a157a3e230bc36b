// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MKAddrInfo {
	public MKGeocoderAddressComponent addressComponents;
}
