/*
 * Shows a full-screen splash and checks whether any network is connected. After 2000 ms it hands
 * off to the main screen or to the error screen through one of two Runnables. requestWindowFeature
 * must run before setContentView, or Android throws.
 */
package com.selmero.nbike2.other;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.selmero.nbike2.R;

public class SplashActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 全屏，去标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		boolean hasNetwork = false;
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any network in the CONNECTED state counts. With no manager, no network info or nothing
		// connected, the error screen is chosen.
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						hasNetwork = true;
						break;
					}
				}
			}
		}
		if (hasNetwork) {
			new Handler().postDelayed(new SplashToMainRunnable(this), 2000); // 停留时间
		} else {
			new Handler().postDelayed(new SplashToErrorRunnable(this), 2000); // 停留时间
		}
	}
}
