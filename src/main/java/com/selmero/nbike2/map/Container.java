/*
 * Hosts the tab screens as an ActivityGroup. Its container layout shows the decor view of one
 * embedded activity, started by the local activity manager under the id "subActivity". MainPage is
 * shown first, with the map tab checked, and each radio button gets its own listener. A receiver
 * is registered in onCreate and unregistered in onDestroy; on "action.refreshFavorite" it swaps in
 * the favorites screen. Back must be pressed twice within 2000 ms to exit.
 */
package com.selmero.nbike2.map;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.selmero.nbike2.R;

public class Container extends ActivityGroup {
	// ~ Instance fields
	// --------------------------------------------------------

	public LinearLayout container;
	/**
	 * 0 means no hint has been shown yet, so the first back press always shows it.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Created once at field init, so the same instance is registered in onCreate and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.container);

		container = (LinearLayout) this.findViewById(R.id.container);

		// Cleared first so the started activity's view is the container's only child.
		container.removeAllViews();

		// 设置容器显示的内容
		Intent intent = new Intent();
		intent.setClass(this, MainPage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// RefreshReceiver starts FavoriteActivity under the same id, so both screens share this
		// one embedded slot.
		final Window window = this.getLocalActivityManager().startActivity("subActivity", intent);

		final View view = window.getDecorView();
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// 注册一个广播接收者， 用来刷新收藏页面Activity
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFavorite");
		// The receiver acts only between this call and unregisterReceiver in onDestroy.
		this.registerReceiver(refreshReceiver, intentFilter);

		final RadioButton favoriteTab = (RadioButton) this.findViewById(R.id.radio_button0);
		favoriteTab.setOnClickListener(new FavoriteTabClickListener(this));

		final RadioButton countDownTab = (RadioButton) this.findViewById(R.id.radio_button1);
		countDownTab.setOnClickListener(new CountDownClickListener(this));

		final RadioButton mapTab = (RadioButton) this.findViewById(R.id.radio_button2);
		mapTab.setChecked(true);
		mapTab.setOnClickListener(new MainPageTabListener(this));

		final RadioButton settingTab = (RadioButton) this.findViewById(R.id.radio_button3);
		settingTab.setOnClickListener(new SettingTabListener(this));

		final RadioButton moreTab = (RadioButton) this.findViewById(R.id.radio_button4);
		moreTab.setOnClickListener(new MoreOperationTabListener(this));
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	// 监听连续点击回退按钮的事件
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		boolean flag = true;
		// 监听回退按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// [0] 连续点击回退按钮，才退出程序
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(this.getApplicationContext(), "再按一次退出珠海公共自行车", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				// System.exit(0) ends the whole process after finish, taking the embedded
				// activities with it.
				System.exit(0);
			}
			// Back is reported as handled in both branches, so the default back action never runs.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

}
