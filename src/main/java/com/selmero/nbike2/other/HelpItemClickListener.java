/*
 * Maps a tapped help row to a type code and saves it on the activity. It then opens InfoActivity1
 * with that code under the "FlagType" extra.
 */
package com.selmero.nbike2.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selmero.nbike2.info.InfoActivity1;

final class HelpItemClickListener implements AdapterView.OnItemClickListener {

	final HelpInfoActivity activity;

	HelpItemClickListener(HelpInfoActivity helpinfoactivity) {
		activity = helpinfoactivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Position p from 0 to 3 gives code p+1. For example, tapping the third row (position 2)
		// sends 3.
		switch (position) {
		case 0:
			// 关于租赁和计费
			activity.flagType = 1;
			break;
		case 1:
			// 安全驾驶
			activity.flagType = 2;
			break;
		case 2:
			// 常见的问题
			activity.flagType = 3;
			break;
		case 3:
			// 奖励制度
			activity.flagType = 4;
			break;
		// Any other position leaves flagType unchanged, so the previous code is sent, or 0 if no
		// row was tapped before.
		default:
			break;
		}
		Intent intent = new Intent();
		intent.setClass(activity, InfoActivity1.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FlagType", activity.flagType);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
