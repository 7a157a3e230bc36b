/*
 * Shows one of four help pages in a WebView. The int extra "FlagType" from the starting intent
 * chooses both the title text and the bundled HTML page, and the back image ends the screen
 * through FinishClickListener.
 */
package com.selmero.nbike2.info;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmero.nbike2.R;

public class InfoActivity1 extends Activity {
	WebView webView;
	int flagType=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_help);
		
		// getExtras() returns null when the intent carries no extras, so callers must always put
		// "FlagType". A bundle without that key gives getInt's default of 0.
		flagType=this.getIntent().getExtras().getInt("FlagType");
		// Any flag outside 1 to 4 leaves titleText null and loads no page.
		String titleText = null;
		if(1==flagType){
			titleText="关于租赁和计费";
		}else if(2==flagType){
			titleText="安全驾驶";
		}else if(3==flagType){
			titleText="常见的问题";
		}else if(4==flagType){
			titleText="奖励制度";
		}
		
		TextView title = (TextView)this.findViewById(R.id.txt_tips);
		title.setText(titleText);
		
		webView = (WebView)this.findViewById(R.id.webView1);
		//设置基本信息 
		WebSettings webSettings = webView.getSettings();
		//设置自适应屏幕，两者合用
		webSettings.setLoadWithOverviewMode(true); //自适用屏幕
		webSettings.setUseWideViewPort(false);
		
		// A transparent WebView lets the layout behind it show through any area the page leaves
		// unpainted.
		webView.setBackgroundColor(Color.TRANSPARENT);		
		
		if(1==flagType){
			webView.loadUrl("file:///android_asset/html/web1.html");
		}else if(2==flagType){
			webView.loadUrl("file:///android_asset/html/web2.html");
		}else if(3==flagType){
			webView.loadUrl("file:///android_asset/html/web3.html");
		}else if(4==flagType){
			webView.loadUrl("file:///android_asset/html/web4.html");
		}
		ImageView back = (ImageView)this.findViewById(R.id.imageView1);
		back.setOnClickListener(new FinishClickListener(this));
	}
}
