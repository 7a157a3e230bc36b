/*
 * Opens a different screen for each of the three rows of the menu built by MoreOperationActivity,
 * in the order that activity adds them. Position 0 opens the offline-map tips, 1 the about screen
 * and 2 the help menu.
 */
package com.selmero.nbike2.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selmero.nbike2.about.AboutInfoActivity;
import com.selmero.nbike2.offline.OfflineMapTipsActivity;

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
			Intent offlineTipsIntent = new Intent();
			offlineTipsIntent.setClass(activity, OfflineMapTipsActivity.class);
			activity.startActivity(offlineTipsIntent);
			break;
		case 1:
			// 版本检测
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(activity, AboutInfoActivity.class);
			activity.startActivity(aboutIntent);
			break;
		case 2:
			// 使用帮助
			Intent helpIntent = new Intent();
			helpIntent.setClass(activity, HelpInfoActivity.class);
			activity.startActivity(helpIntent);
			break;
		// Any other position starts no activity.
		default:
			break;
		}
	}
}
