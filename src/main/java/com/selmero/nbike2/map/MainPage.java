/*
 * Builds the home screen. Six ImageBt buttons each get a label, an icon and a click listener. A
 * top ad bar is then inflated, holding a WebView and a close image, and added to the root layout.
 * A short-lived UiUpdateThread posts uiUpdater to the UI thread, and RemoveViewClickListener takes
 * the bar away on close. Back needs two presses within 2000 ms to exit.
 */
package com.selmero.nbike2.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selmero.nbike2.R;

public class MainPage extends Activity {

	private ImageBt bikeButton;
	private ImageBt parkButton;
	private ImageBt trafficButton;
	private ImageBt tourButton;
	private ImageBt foodButton;
	private ImageBt shoppingButton;
	/**
	 * 0 means no hint yet, so the first back press always shows it.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Built at field init with this page; UiUpdateThread hands it to runOnUiThread.
	 */
	Runnable uiUpdater = new AdLoadRunnable(this);
	WebView webView;

	// ~ Methods
	// --------------------------------------------------------------
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_page);
		bikeButton = (ImageBt) findViewById(R.id.button1);
		parkButton = (ImageBt) findViewById(R.id.button2);
		trafficButton = (ImageBt) findViewById(R.id.button3);
		tourButton = (ImageBt) findViewById(R.id.button4);
		foodButton = (ImageBt) findViewById(R.id.button5);
		shoppingButton = (ImageBt) findViewById(R.id.button6);

		// 公共自行车
		bikeButton.setLabel("公共自行车");
		bikeButton.setIconResource(R.drawable.menu_bike);
		bikeButton.setOnClickListener(new BikeModeClickListener(this));

		parkButton.setLabel("停车系统");
		parkButton.setIconResource(R.drawable.menu_park);
		parkButton.setOnClickListener(new ParkModeClickListener(this));

		// 交通
		trafficButton.setLabel("交通");
		trafficButton.setIconResource(R.drawable.menu_jiaotong);
		trafficButton.setOnClickListener(new TrafficClickListener(this));

		tourButton.setLabel("旅游");
		tourButton.setIconResource(R.drawable.menu_tour);
		tourButton.setOnClickListener(new ComingSoonOneClickListener(this));

		foodButton.setLabel("美食");
		foodButton.setIconResource(R.drawable.menu_food);
		foodButton.setOnClickListener(new ComingSoonTwoClickListener(this));

		shoppingButton.setLabel("购物");
		shoppingButton.setIconResource(R.drawable.menu_shopping);
		shoppingButton.setOnClickListener(new ComingSoonThreeClickListener(this));

		// 广告条 (置于顶部)
		final RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
		// Inflated with a null parent, so the layout's own root params are not applied; ad_view
		// gets new params below.
		View adBar = LayoutInflater.from(this).inflate(R.layout.ad_bar_top, null);
		RelativeLayout adView = (RelativeLayout) adBar.findViewById(R.id.ad_view);
		// The height of 80 is in raw pixels, because LayoutParams sizes are pixel values.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 80);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		adView.setLayoutParams(adParams);

		// Depends on the child order in ad_bar_top: index 0 must be the WebView and index 1 the
		// close image, or the casts throw.
		webView = (WebView) adView.getChildAt(0);
		// Settings are applied before UiUpdateThread starts and posts uiUpdater.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// The thread only posts uiUpdater, so the runnable itself runs on the UI thread.
		new UiUpdateThread(this).start();
		ImageView closeImage = (ImageView) adView.getChildAt(1);
		closeImage.setOnClickListener(new RemoveViewClickListener(this, root, adView));

		// With ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT set above, the bar sits along root's top
		// edge.
		root.addView(adView);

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
				System.exit(0);
			}
			// Back is handled in both branches, so the default back action never runs.
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

}
