// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String city;
	public String district;
	public String street;
	public String streetNumber;
}
