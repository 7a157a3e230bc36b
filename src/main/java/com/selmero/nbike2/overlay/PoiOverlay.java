/*
 * Shows the activity's POI search results as markers, one per entry in pois. Tapping a marker
 * places poiPopView at that marker and fills its title and address texts. Tapping anywhere on the
 * map hides poiPopView before the base overlay handles the tap. clearItems empties the list, and
 * populate follows each change so the base overlay reads size and createItem again.
 */
package com.selmero.nbike2.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.selmero.nbike2.R;
import com.selmero.nbike2.map.MainActivity;

import java.util.ArrayList;

//路线规划搜索到位置点的图标
public final class PoiOverlay extends ItemizedOverlay {

    MKPoiInfo poi;
    Drawable marker;
    MainActivity activity;
    private ArrayList items = new ArrayList();

    /**
     * Context must be a MainActivity. One item is made per entry of pois, titled with its
     * name and with the address as snippet. poi ends as the last entry, or the empty MKPoiInfo
     * when the list is empty.
     */
    public PoiOverlay(Drawable drawable, Context context) {
        super(ItemizedOverlay.boundCenterBottom(drawable));
        activity = (MainActivity) context;
        marker = drawable;
        poi = new MKPoiInfo();
        for (int i = 0; i < activity.pois.size(); i++) {
            poi = (MKPoiInfo) activity.pois.get(i);
            items.add(new OverlayItem(poi.pt, poi.name, poi.address));
        }

        populate();
    }
	//清空items里面的所有添加标签
    public final void clearItems() {
        // Resets the remembered focus so it can't point at an index that no longer exists once the
        // list is empty.
        setLastFocusedIndex(-1);
        items.clear();
        populate();
    }
	//创建标签
    @Override
    protected final OverlayItem createItem(int i) {
        // The index runs from 0 to size() - 1, as read by populate.
        return (OverlayItem) items.get(i);
    }
	//显示POI点的气泡
    @Override
    protected final boolean onTap(int i) {
        // Marks the tapped item as focused in the base overlay before the bubble is moved.
        setFocus((OverlayItem) items.get(i));
        // Reuses poiPopView's own layout params and changes only the anchor point, so size and
        // alignment set elsewhere stay.
        MapView.LayoutParams params = (MapView.LayoutParams) activity.poiPopView.getLayoutParams();
        params.point = ((OverlayItem) items.get(i)).getPoint();
        activity.mapView.updateViewLayout(activity.poiPopView, params);
        activity.poiPopView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) activity.findViewById(R.id.map_bubbleTitle_Poi);
        TextView snippetView = (TextView) activity.findViewById(R.id.map_bubbleText_Poi);
        titleView.setText(((OverlayItem) items.get(i)).getTitle());
        snippetView.setText(((OverlayItem) items.get(i)).getSnippet());
        return true;
    }
	//触摸其他位置，隐藏气泡
    @Override
    public final boolean onTap(GeoPoint geopoint, MapView mapview) {
        activity.poiPopView.setVisibility(View.GONE);
        // The base overlay's result decides whether the tap counts as handled.
        return super.onTap(geopoint, mapview);
    }
	//返回items的size
    @Override
    public final int size() {
        return items.size();
    }
}
