/*
 * Builds one map marker per station listed in the activity's normalBikeIndexes and reads the name,
 * coordinates, capacity, free bikes and distance of each from its stationData row. Tapping a
 * marker moves the shared popView onto that marker, fills the bubble texts and binds the route
 * button to a BikeRouteListener. Tapping anywhere else hides popView. The item list is filled once
 * in the constructor, and populate must follow every change to it so the base overlay reads size
 * and createItem again.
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

import java.util.ArrayList;
import java.util.List;

//标记可借车点的图标
public final class BikeOverlay extends ItemizedOverlay {

    Drawable icon;
    MainActivity activity;
    List items = new ArrayList();
    Double latitude=0.0D;
    Double longitude=0.0D;

    public BikeOverlay(Drawable drawable, Context context) {
        super(ItemizedOverlay.boundCenterBottom(drawable));
        icon = drawable;
        activity = (MainActivity) context;
        // Only the first normalBikeCount entries are read, and each one is a row index into
        // stationData.
        for (int k=0; k<activity.normalBikeCount; k++) {
            int i = ((Integer) activity.normalBikeIndexes.get(k)).intValue();
            // The title is column 0 without its first four characters, then a space, then column
            // 1. A column 0 shorter than four characters throws.
            StringBuilder stringbuilder = (new StringBuilder(String.valueOf(activity.stationData[i][0].substring(4)))).append(" ");
            String name = activity.stationData[i][1];
            StringBuilder title = stringbuilder.append(name);
            // Column 5 holds latitude and column 4 longitude. Fixed offsets are added before the
            // values become integer microdegrees, so 22.270000 becomes 22.275983 and the cast
            // truncates that to 22275983.
            latitude = Double.valueOf(activity.stationData[i][5]);
            latitude = latitude + 0.005983D;
            longitude = Double.valueOf(activity.stationData[i][4]);
            longitude = longitude + 0.00645D;
            GeoPoint geopoint = new GeoPoint((int)(latitude * 1000000D), (int)(longitude * 1000000D));
            int total = Integer.valueOf(activity.stationData[i][6]);
            // Free parking is total minus available, so 20 total with 7 available shows 13. The
            // distance column is rounded to whole metres, so 123.6 shows 124.
            int available = Integer.valueOf(activity.stationData[i][7]);
            String distance = String.valueOf(Math.round(Double.valueOf(activity.stationData[i][8])));
            StringBuilder snippet = (new StringBuilder("可借车数:")).append(available).append("\n可停车位:").append(total - available).append("\n距离:").append(distance).append("米");
            items.add(new OverlayItem(geopoint, title.toString(), snippet.toString()));
        }

        populate();
    }

    public final void clearItems() {
        // Resets the remembered focus so it can't refer to an item that is about to be removed.
        setLastFocusedIndex(-1);
        items.clear();
        populate();
    }

    @Override
    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    protected final boolean onTap(int i) {
        setFocus((OverlayItem) items.get(i));
        // Reuses popView's own layout params and changes only its point, so size and alignment set
        // elsewhere stay. The same object goes to the listener, which reads its point later.
        MapView.LayoutParams params = (MapView.LayoutParams) activity.popView.getLayoutParams();
        params.point = ((OverlayItem)items.get(i)).getPoint();
        activity.mapView.updateViewLayout(activity.popView, params);
        activity.popView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView)activity.findViewById(R.id.map_bubbleTitle);
        TextView snippetView = (TextView)activity.findViewById(R.id.map_bubbleText);
        titleView.setText(((OverlayItem)items.get(i)).getTitle());
        snippetView.setText(((OverlayItem)items.get(i)).getSnippet());
        // Each tap replaces the button's listener, so the button always routes to the marker
        // tapped last.
        activity.findViewById(R.id.btnToHere).setOnClickListener(new BikeRouteListener(this, params));
        return true;
    }
	//触摸其他位置，隐藏气泡
    @Override
    public final boolean onTap(GeoPoint geopoint, MapView mapview) {
        // Hides the bubble first, so any tap on the map closes it; the base overlay's result
        // decides whether the tap counts as handled.
        activity.popView.setVisibility(View.GONE);
        return super.onTap(geopoint, mapview);
    }

    @Override
    public final int size() {
        return items.size();
    }
}
