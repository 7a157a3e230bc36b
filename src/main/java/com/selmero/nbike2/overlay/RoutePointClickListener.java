/*
 * Handles the button in the map-point bubble. Depending on whether the popup controller is picking
 * a start or an end point, it stores the tapped point in RoutePointOverlay's static start or end
 * field, labels the matching input and shows the popup window again. It then hides the bubble in
 * every case.
 */
package com.selmero.nbike2.overlay;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.selmero.nbike2.R;

//点击气泡，隐藏气泡，标记起点或终点
final class RoutePointClickListener implements View.OnClickListener {

    final RoutePointOverlay overlay;
    /**
     * Captured when the bubble was shown, since each map tap builds a new listener holding its own
     * point.
     */
    private final GeoPoint point;
	//自定义监听器
    RoutePointClickListener(RoutePointOverlay routepointoverlay, GeoPoint geopoint) {
        overlay = routepointoverlay;
        point = geopoint;
    }
	//根据point设置起点和终点的坐标
    @Override
    public final void onClick(View view) {
        // 256 picks the start and 257 the end, matching the prompts RoutePointOverlay shows. With
        // any other value nothing is stored, but the bubble is still hidden.
        switch (overlay.activity.popupController.pickedPointType) {
            case 256:
                Toast.makeText(overlay.activity, "起点已选定", Toast.LENGTH_SHORT).show();
				//设置起点之后，显示整个窗体
                overlay.activity.popupController.popup.showAtLocation(overlay.activity.findViewById(R.id.main), Gravity.CENTER, 17, 17);
                // The input shows fixed text, and the coordinate itself goes only into the static
                // field.
                overlay.activity.popupController.startInput.setText("地图上的点");
				//设置起点
                RoutePointOverlay.startPoint = point;
                break;
            case 257:
                Toast.makeText(overlay.activity, "终点已选定", Toast.LENGTH_SHORT).show();
                overlay.activity.popupController.popup.showAtLocation(overlay.activity.findViewById(R.id.main), Gravity.CENTER, 17, 17);
                overlay.activity.popupController.goalInput.setText("地图上的点");
				//设置终点
                RoutePointOverlay.endPoint = point;
                break;
            default:
                break;
        }
		//隐藏气泡
        overlay.activity.popupController.overlayInfo.setVisibility(View.GONE);
    }
}
