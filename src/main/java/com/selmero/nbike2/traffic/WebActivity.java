/*
 * Displays a single web page: onCreate inflates the web layout and loads the passed URL into its
 * WebView.
 */
package com.selmero.nbike2.traffic;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.selmero.nbike2.R;

/**
 * Shows the page named by the "URL" extra.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		WebView webView = (WebView) findViewById(R.id.webview);
		// Callers must supply the "URL" extra, because an intent with no extras makes getExtras()
		// return null here.
		webView.loadUrl(getIntent().getExtras().getString("URL"));
	}
}
