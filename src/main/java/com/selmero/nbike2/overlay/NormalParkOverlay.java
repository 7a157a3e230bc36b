/*
 * Map markers for the car parks grouped as normal, one per index in MainActivity's
 * normalParkIndexes, built from stationData when constructed. Tapping a marker moves the shared
 * station bubble there, fills in its text, and binds the bubble's route button to a
 * NormalParkRouteListener holding the bubble's layout params. Tapping elsewhere hides the bubble.
 * The items change only in the constructor and clearItems.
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

//标记就近的车站图标
public final class NormalParkOverlay extends ItemizedOverlay {

    Drawable icon;
    MainActivity activity;
    List items = new ArrayList();
    /**
     * Reused for every row, so after construction they hold the last item's shifted coordinates.
     */
    Double latitude=0.0D;
    Double longitude=0.0D;

    /**
     * Context must be a MainActivity. One item is made per index in normalParkIndexes, up to
     * normalParkCount.
     */
    public NormalParkOverlay(Drawable drawable, Context context) {
        // The icon is bounded so its bottom center marks each car park's point.
        super(ItemizedOverlay.boundCenterBottom(drawable));
        icon = drawable;
        activity = (MainActivity) context;
        for (int k=0; k<activity.normalParkCount; k++) {
            // Entries are Integer row numbers into stationData, set by groupStations.
            int i = ((Integer) activity.normalParkIndexes.get(k)).intValue();
            String name = activity.stationData[i][1];
            // The title is column 1 alone, unlike the other station overlays.
            StringBuilder title = new StringBuilder(name);
            // Column 5 is the latitude and column 4 the longitude; non-numeric text throws
            // NumberFormatException.
            latitude = Double.valueOf(activity.stationData[i][5]);
            // This uses the same offsets and scaling to millionths: 1.5 becomes 1.505983, stored
            // as about 1505983.
            latitude = latitude + 0.005983D;
            longitude = Double.valueOf(activity.stationData[i][4]);
            longitude = longitude + 0.00645D;
            GeoPoint geopoint = new GeoPoint((int)(latitude * 1000000D), (int)(longitude * 1000000D));
            // Both columns must be whole numbers or valueOf throws.
            int total = Integer.valueOf(activity.stationData[i][6]);
            int available = Integer.valueOf(activity.stationData[i][7]);
            String distance = String.valueOf(Math.round(Double.valueOf(activity.stationData[i][8])));
            // Column 6 is shown as total spaces and column 7 directly as free spaces. Column 8 is
            // rounded to meters, so 152.6 shows 153.
            StringBuilder snippet = (new StringBuilder("总车位:")).append(total).append("\n可停车位:").append(available).append("\n距离:").append(distance).append("米");
            // Items follow the order of normalParkIndexes, which is the row order in stationData.
            items.add(new OverlayItem(geopoint, title.toString(), snippet.toString()));
        }

        // populate() reads size() and createItem(), so it must follow filling items.
        populate();
    }

    public final void clearItems() {
        // Focus is reset before clearing so no stale index outlives the items.
        setLastFocusedIndex(-1);
        items.clear();
        // Runs after clearing so the overlay reports no items.
        populate();
    }

    @Override
    protected final OverlayItem createItem(int i) {
        // The index comes from the overlay and stays below size().
        return (OverlayItem) items.get(i);
    }

    @Override
    protected final boolean onTap(int i) {
        setFocus((OverlayItem) items.get(i));
        // The listener keeps this same params object, so it routes to the popup's point at click
        // time.
        MapView.LayoutParams params = (MapView.LayoutParams) activity.popView.getLayoutParams();
        params.point = ((OverlayItem)items.get(i)).getPoint();
        activity.mapView.updateViewLayout(activity.popView, params);
        activity.popView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView)activity.findViewById(R.id.map_bubbleTitle);
        TextView snippetView = (TextView)activity.findViewById(R.id.map_bubbleText);
        titleView.setText(((OverlayItem)items.get(i)).getTitle());
        snippetView.setText(((OverlayItem)items.get(i)).getSnippet());
        // Each tap rebinds the shared button, replacing the listener set by any earlier tap.
        activity.findViewById(R.id.btnToHere).setOnClickListener(new NormalParkRouteListener(this, params));
        return true;
    }

    @Override
    public final boolean onTap(GeoPoint geopoint, MapView mapview) {
        // The popup is hidden first; super.onTap calls onTap(int) on an item hit, which shows it
        // again.
        activity.popView.setVisibility(View.GONE);
        return super.onTap(geopoint, mapview);
    }

    @Override
    public final int size() {
        // Must equal the list length, since createItem indexes straight into items.
        return items.size();
    }
}
