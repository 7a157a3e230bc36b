/*
 * Turns any map tap into a candidate start or end point for route planning. It holds no markers;
 * it moves the controller's overlayInfo bubble to the tapped point with a prompt for the current
 * pick mode. It then binds the bubble's button to a RoutePointClickListener that stores the
 * choice. Chosen points live in static fields shared by all instances, written by that listener
 * and read through the two getters.
 */
package com.selmero.nbike2.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.selmero.nbike2.R;
import com.selmero.nbike2.map.MainActivity;

//点击地图选择起点或终点
public final class RoutePointOverlay extends ItemizedOverlay {

    MainActivity activity;
    private TextView infoText;
    /**
     * Both start as null and are written by RoutePointClickListener when its button is clicked.
     */
    static GeoPoint startPoint;
    static GeoPoint endPoint;
	
	//返回设置好的起点
    public static GeoPoint getStartPoint() {
        return startPoint;
    }
	//返回设置好的终点
    public static GeoPoint getEndPoint() {
        return endPoint;
    }

    public RoutePointOverlay(Drawable drawable, Context context) {
        super(ItemizedOverlay.boundCenterBottom(drawable));
        activity = (MainActivity) context;
        // size returns 0, so populate registers no markers and the overlay only reacts to map
        // taps.
        populate();
    }

    @Override
    protected final OverlayItem createItem(int i) {
        return null;
    }
	//点击地图 显示气泡
    @Override
    public final boolean onTap(GeoPoint geopoint, MapView mapview) {
        boolean flag = false;
        // Any map tap moves overlayInfo to the tapped point. Without a bubble it returns false, so
        // the tap passes on.
        if (activity.popupController.overlayInfo != null) {
            mapview.updateViewLayout(activity.popupController.overlayInfo, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, geopoint, MapView.LayoutParams.BOTTOM_CENTER));
            activity.popupController.overlayInfo.setVisibility(View.VISIBLE);
            infoText = (TextView) activity.findViewById(R.id.map_bubbleTextInfo);
            // For any pick mode other than 256 or 257, the text stays null.
            String text = null;
            if (activity.popupController.pickedPointType == 256) {
                text = "点击选择该点为起点";
            } else if (activity.popupController.pickedPointType == 257) {
                text = "点击选择该点为终点";
            }
            infoText.setText(text);
            // Replaces the button's listener on every tap, so a click stores the point tapped
            // last.
            activity.findViewById(R.id.map_bubblebtn_info).setOnClickListener(new RoutePointClickListener(this, geopoint));
            flag = true;
        }
        return flag;
    }
	//返回0
    @Override
    public final int size() {
        return 0;
    }
}
