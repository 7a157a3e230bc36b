/*
 * Receives map search callbacks for MainActivity and draws their results onto its shared state:
 * the overlays list, the POI list and markers, the three route overlays and an info bar at the top
 * of the root layout. Address lookups update currentAddress, and POI results replace the markers
 * and pan to the first hit. Driving and walking results clear earlier results, draw the first
 * route of the first plan and show a time and distance bar. Transit results draw the first plan
 * without a bar, and the remaining callbacks are left empty.
 */
package com.selmero.nbike2.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.selmero.nbike2.R;
import com.selmero.nbike2.other.SpeedLimitManager;

/**
 * 百度地图搜索监听
 *
 */
 final class MainSearchListener implements MKSearchListener {
	private final MainActivity activity;
	
	MainSearchListener(MainActivity activity) {
		this.activity = activity;
	}
    
	public final void onGetAddrResult(MKAddrInfo res, int error) {
		// A failed lookup keeps the last address.
		if (error != 0 || res == null) {
			return;
		}
		MKGeocoderAddressComponent addressComponents = res.addressComponents;
		// The address is district, street and street number joined with no separator, so parts A,
		// B and 12 give AB12.
		activity.currentAddress = addressComponents.district;
		activity.currentAddress += addressComponents.street;
		activity.currentAddress += addressComponents.streetNumber;
	}

	/**
	 * Bus line details are not used; the empty body only satisfies the listener interface.
	 */
	public final void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	/**
	 * Clears the POIs, popup, route overlays and info bar from earlier searches before looking at
	 * this result.
	 */
	public final void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		activity.clearOverlays();
		if (activity.poiOverlay != null) {
			activity.poiOverlay.clearItems();
		}
		if (activity.pois != null) {
			activity.pois.clear();
		}
		activity.hidePoiPopView();
		activity.popupController.removeOverlay();
		if (activity.drivingRouteOverlay != null) {
			activity.overlays.remove(activity.drivingRouteOverlay);
		}
		if (activity.transitOverlay != null) {
			activity.overlays.remove(activity.transitOverlay);
		}
		if (activity.walkingRouteOverlay != null) {
			activity.overlays.remove(activity.walkingRouteOverlay);
		}
		if (activity.infoBar != null) {
			activity.rootLayout.removeView(activity.infoBar);
		}
		// Checked only after clearing, so a failed search leaves an empty map rather than the
		// previous route.
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		//显示路线信息
		activity.drivingRouteOverlay.setData(res.getPlan(0).getRoute(0));
		// Only the first route of the first plan is loaded, so alternative plans never appear.
		activity.overlays.add(activity.drivingRouteOverlay);
		activity.mapView.invalidate();
		// Pans to the start point of the route; the zoom is left unchanged.
		activity.mapView.getController().animateTo(res.getStart().pt);
		// rootLayout is re-read from the root view before the bar is added, and later removals go
		// through this same field.
		activity.rootLayout = (RelativeLayout) activity.findViewById(R.id.root);
		// 添加新的信息栏
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		// Inflated with no parent, and only the view with id msg is kept as infoBar.
		final View viewCache = layoutInflater.inflate(R.layout.msg_info_display, null);
		activity.infoBar = (LinearLayout) viewCache.findViewById(R.id.msg);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bar is pinned to the top-left corner and spans the full width.
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Height is fixed at 55 pixels (5.5 times 10, cast to int), not scaled by screen density.
		lp.height = (int) (5.5 * 10);
		activity.infoBar.setLayoutParams(lp);
		// The bar's first child serves as the text view for the route summary.
		activity.routeInfoView = (TextView) activity.infoBar.getChildAt(0);
		// 计算行驶时间
		final int distance = res.getPlan(0).getRoute(0).getDistance();
		// Assumes a fixed 60 km/h: minutes = distance / 60000 * 60, rounded up, so 3000 m gives
		// 3.0 and 3100 m gives 3.1, which rounds up to 4.0.
		final double times = Math.ceil(distance / (60 * 1000.0) * 60d);
		StringBuilder infoBuilder = new StringBuilder();
		// times is a double, so the text shows it with a decimal, such as 4.0.
		infoBuilder.append("行驶\r\n").append(times).append("分钟/总里程").append(distance).append("米");
		activity.routeInfoView.setText(infoBuilder.toString());
		// Driving and walking results and the clear button each remove the current infoBar before
		// anything new is added.
		activity.rootLayout.addView(activity.infoBar);
	}

	public final void onGetPoiDetailSearchResult(int type, int error) {
	}

	/**
	 * Unlike the route handlers, a failed POI search returns before any clearing, so the previous
	 * markers stay on the map.
	 */
	public final void onGetPoiResult(MKPoiResult res, int type, int error) {
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// 找到地点信息
		if (res.getCurrentNumPois() > 0) {
			if (activity.poiOverlay != null) {
				activity.poiOverlay.clearItems();
			}
			if (activity.pois != null) {
				activity.pois.clear();
			}
			activity.hidePoiPopView();
			activity.pois = res.getAllPoi();
			activity.refreshMarkers();
			activity.refreshOverlays();
			activity.mapView.invalidate();
			// Pans to the first POI, which exists because the count above is positive.
			activity.mapController.animateTo(res.getPoi(0).pt);
		} else if (res.getCityListNum() > 0) {
			// 当在设置城市未找到结果时，以建议城市方式列出
			String strInfo = "在";
			// Each suggested city is followed by a comma, so cities X and Y produce X,Y, between
			// the fixed prefix and suffix.
			for (int i = 0; i < res.getCityListNum(); i++) {
				strInfo += res.getCityListInfo(i).city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(activity, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	public final void onGetRGCShareUrlResult(String arg0, int arg1) {
	}

	public final void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}

	/**
	 * This path removes only the popup overlay and the three route overlays; POI markers and any
	 * info bar from earlier results stay.
	 */
	public final void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		activity.popupController.removeOverlay();
		if (activity.drivingRouteOverlay != null) {
		    activity.overlays.remove(activity.drivingRouteOverlay);
		}
		if (activity.transitOverlay != null) {
		    activity.overlays.remove(activity.transitOverlay);
		}
		if (activity.walkingRouteOverlay != null) {
			activity.overlays.remove(activity.walkingRouteOverlay);
		}
		// Checked after removal, so a failed transit search still clears the old routes.
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		//显示路线信息
		activity.transitOverlay.setData(res.getPlan(0));
		// The whole first plan goes to transitOverlay, not a single route as in the driving and
		// walking handlers.
		activity.overlays.add(activity.transitOverlay);
		activity.mapView.invalidate();
		activity.mapView.getController().animateTo(res.getStart().pt);
	}

	/**
	 * A walking result is drawn into walkingRouteOverlay, apart from the driving route's
	 * overlay. The clearing steps match the driving handler.
	 */
	public final void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		// Clearing happens before the error check, so a failed walking search also empties the
		// map.
		activity.clearOverlays();
		if (activity.poiOverlay != null) {
			activity.poiOverlay.clearItems();
		}
		if (activity.pois != null) {
			activity.pois.clear();
		}
		activity.hidePoiPopView();
		activity.popupController.removeOverlay();
		if (activity.drivingRouteOverlay != null) {
			activity.overlays.remove(activity.drivingRouteOverlay);
		}
		if (activity.transitOverlay != null) {
			activity.overlays.remove(activity.transitOverlay);
		}
		if (activity.walkingRouteOverlay != null) {
			activity.overlays.remove(activity.walkingRouteOverlay);
		}
		if (activity.infoBar != null) {
			activity.rootLayout.removeView(activity.infoBar);
		}
		if (error != 0 || res == null) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		//显示路线信息
		activity.walkingRouteOverlay.setData(res.getPlan(0).getRoute(0));
		activity.overlays.add(activity.walkingRouteOverlay);
		activity.mapView.invalidate();
		activity.mapView.getController().animateTo(res.getStart().pt);
		// The bar is built exactly as in the driving handler; only the time formula and the first
		// word differ.
		activity.rootLayout = (RelativeLayout) activity.findViewById(R.id.root);
		// 添加新的信息栏
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		final View viewCache = layoutInflater.inflate(R.layout.msg_info_display, null);
		activity.infoBar = (LinearLayout) viewCache.findViewById(R.id.msg);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.height = (int) (5.5 * 10);
		activity.infoBar.setLayoutParams(lp);
		activity.routeInfoView = (TextView) activity.infoBar.getChildAt(0);
		// 计算骑行时间
		final int distance = res.getPlan(0).getRoute(0).getDistance();
		// The limit from SpeedLimitManager serves as the riding speed, read as km per hour by the
		// formula below; a value of 0 falls back to 10.
		int speed = SpeedLimitManager.getInstance().getSpeedLimit();
		if(speed == 0)
			speed = 10;
		// For example, 2500 m at 10 gives 2500 / 10000 * 60 = 15.0 minutes; the cast keeps the
		// division fractional before ceil rounds up.
		final double times = Math.ceil((double)distance / (speed * 1000) * 60d);
		StringBuilder infoBuilder = new StringBuilder();
		// Uses the same two-line layout as the driving bar: the ride minutes, then the distance in
		// metres.
		infoBuilder.append("骑行\r\n").append(times);
		infoBuilder.append("分钟/总里程").append(distance).append("米");
		activity.routeInfoView.setText(infoBuilder.toString());
		activity.rootLayout.addView(activity.infoBar);
	}
}
