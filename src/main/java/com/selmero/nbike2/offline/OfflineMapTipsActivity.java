/*
 * Shows a tips page from the app's assets in a WebView and closes when the close image is tapped.
 * The layout must be set before the findViewById lookups, because both views come from it.
 */
package com.selmero.nbike2.offline;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selmero.nbike2.R;

public class OfflineMapTipsActivity extends Activity {
	
	WebView webView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_tips);
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true); // 窗口自适应
		webSettings.setUseWideViewPort(false); // 当页面宽度大于WebView宽度时，缩小使页面宽度等于WebView宽度
		// A transparent colour lets the layout's background show behind the page.
		webView.setBackgroundColor(Color.TRANSPARENT); // 背景透明
		webView.loadUrl("file:///android_asset/html/offline_map.html");
		//关闭
		ImageView closeImage=(ImageView)findViewById(R.id.imageView1);
		closeImage.setOnClickListener(new OfflineMapTipsCloseListener(this));
	}
	
}
