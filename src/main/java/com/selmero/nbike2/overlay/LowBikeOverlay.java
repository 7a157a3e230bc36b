/*
 * Map markers for the bike stations grouped as low, one per index in MainActivity's
 * lowBikeIndexes, built from stationData when constructed. A marker tap moves the shared station
 * bubble onto that marker, shows its name and counts, and binds the bubble's route button to a
 * LowBikeRouteListener holding the bubble's layout params. A tap elsewhere hides the bubble.
 * Nothing here rereads stationData after construction, so newer rows need a new overlay.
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

public final class LowBikeOverlay extends ItemizedOverlay {

	Drawable icon;
	MainActivity activity;
	/**
	 * Filled only in the constructor and emptied only by clearItems; createItem and size both read
	 * it.
	 */
	List items = new ArrayList();
	/**
	 * Reused for every row, so after construction they keep the last item's shifted values.
	 */
	Double latitude=0.0D;
	Double longitude=0.0D;
    /**
     * One item is made per index in lowBikeIndexes, up to lowBikeCount. Context must be a
     * MainActivity or the cast throws.
     */
    public LowBikeOverlay(Drawable drawable, Context context) {
        // The icon is bounded so its bottom center marks each station's point.
        super(ItemizedOverlay.boundCenterBottom(drawable));
        icon = drawable;
		//绑定activity
        activity = (MainActivity) context;
        for (int k=0; k<activity.lowBikeCount; k++) {
            // Entries are Integer row numbers into stationData, filled by groupStations.
            int i = ((Integer) activity.lowBikeIndexes.get(k)).intValue();
            // Column 0 loses its first four characters and is joined to column 1 by a space.
            // Shorter text throws.
            StringBuilder stringbuilder = (new StringBuilder(String.valueOf(activity.stationData[i][0].substring(4)))).append(" ");
            String name = activity.stationData[i][1];
            StringBuilder title = stringbuilder.append(name);
            // Column 5 holds the latitude and column 4 the longitude; non-numeric text throws
            // NumberFormatException.
            latitude = Double.valueOf(activity.stationData[i][5]);
            // Fixed offsets, then scaling to millionths with truncation: 1.5 becomes 1.505983,
            // stored as about 1505983.
            latitude = latitude + 0.005983D;
            longitude = Double.valueOf(activity.stationData[i][4]);
            longitude = longitude + 0.00645D;
            GeoPoint geopoint = new GeoPoint((int)(latitude * 1000000D), (int)(longitude * 1000000D));
            // Columns 6 and 7 must be whole numbers or valueOf throws.
            int total = Integer.valueOf(activity.stationData[i][6]);
            int available = Integer.valueOf(activity.stationData[i][7]);
            String distance = String.valueOf(Math.round(Double.valueOf(activity.stationData[i][8])));
            // Column 7 is shown as bikes to borrow and column 6 minus column 7 as free spaces: 20
            // and 12 show 12 and 8. Column 8 is rounded, so 152.6 shows 153.
            StringBuilder snippet = (new StringBuilder("可借车数:")).append(available).append("\n可停车位:").append(total - available).append("\n距离:").append(distance).append("米");
            // Items keep the order of lowBikeIndexes, which is the row order in stationData.
            items.add(new OverlayItem(geopoint, title.toString(), snippet.toString()));
        }

        // populate() reads size() and createItem(), so it must follow filling items.
        populate();
    }
	//清除items里面所有的可借车点
    public final void clearItems() {
        // Focus is reset before clearing so no stale index outlives the items.
        setLastFocusedIndex(-1);
        items.clear();
        // Runs after clearing so the overlay sees the empty list.
        populate();
    }
	//创建图标
    @Override
    protected final OverlayItem createItem(int i) {
        // The index comes from the overlay and must be below size().
        return (OverlayItem) items.get(i);
    }
	//点击图标后绘制气泡，显示该可借车点的信息
    @Override
    protected final boolean onTap(int i) {
		//把UI界面的焦点切到i所在的位置上
        setFocus((OverlayItem) items.get(i));
        // This is the popup's own params object, and the route listener below keeps it, so it
        // routes to the popup's point at click time.
        MapView.LayoutParams params = (MapView.LayoutParams) activity.popView.getLayoutParams();
        params.point = ((OverlayItem)items.get(i)).getPoint();
		//更新气泡显示的位置
        activity.mapView.updateViewLayout(activity.popView, params);
        activity.popView.setVisibility(View.VISIBLE);
		//获取标题和文本对象
        TextView titleView = (TextView)activity.findViewById(R.id.map_bubbleTitle);
        TextView snippetView = (TextView)activity.findViewById(R.id.map_bubbleText);
		//获取标题和文本内容
        titleView.setText(((OverlayItem)items.get(i)).getTitle());
        snippetView.setText(((OverlayItem)items.get(i)).getSnippet());
		//为气泡上的图标绑定事件监听器，点击搜索路径
        activity.findViewById(R.id.btnToHere).setOnClickListener(new LowBikeRouteListener(this, params));
        return true;
    }
	//触摸其他位置，隐藏气泡
    @Override
    public final boolean onTap(GeoPoint geopoint, MapView mapview) {
        // The popup is hidden first; super.onTap calls onTap(int) on an item hit, which shows it
        // again.
        activity.popView.setVisibility(View.GONE);
        return super.onTap(geopoint, mapview);
    }
	//返回图标总数
    @Override
    public final int size() {
        // Kept equal to the list length, since createItem indexes straight into items.
        return items.size();
    }
}
