// Stand-in for the map SDK (com.baidu.mapapi): only what this project calls.
package com.baidu.mapapi;

/** Nothing in the project reads this result. */
public class MKBusLineResult {
}
