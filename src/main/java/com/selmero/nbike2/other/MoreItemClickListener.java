package com.selmero.nbike2.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selmero.nbike2.about.AboutInfoActivity;
import com.selmero.nbike2.offline.OfflineMapTipsActivity;

/**
 * Opens the screen for the tapped "More" entry. Positions follow the list order in
 * MoreOperationActivity.
 */
final class MoreItemClickListener implements AdapterView.OnItemClickListener {

	final MoreOperationActivity activity;

	MoreItemClickListener(MoreOperationActivity moreoperationactivity) {
		activity = moreoperationactivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// 离线地图
			Intent intent0 = new Intent();
			intent0.setClass(activity, OfflineMapTipsActivity.class);
			activity.startActivity(intent0);
			break;
		case 1:
			// 版本检测
			Intent intent2 = new Intent();
			intent2.setClass(activity, AboutInfoActivity.class);
			activity.startActivity(intent2);
			break;
		case 2:
			// 使用帮助
			Intent intent3 = new Intent();
			intent3.setClass(activity, HelpInfoActivity.class);
			activity.startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
