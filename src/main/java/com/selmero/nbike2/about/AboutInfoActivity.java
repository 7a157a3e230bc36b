/*
 * Shows the about screen. onCreate displays the installed version name, wires the close image to
 * CloseClickListener and the button to RefreshClickListener. getHtml is the static fetch helper
 * that the refresh listener calls from a background thread. The listener then writes into the text
 * views held here as package-visible fields, so onCreate must have run before a refresh result
 * arrives.
 */
package com.selmero.nbike2.about;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmero.nbike2.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class AboutInfoActivity extends Activity {
	SpannableString spannableText = null;
	TextView versionText, tipText, tipsText, tips2Text;
	String versionName, packageName;

	/**
	 * 根据URL拿到页面HTML代码
	 */
	static String getHtml(String url) {
		String html = null;
		boolean isHttp = url.startsWith("http://");
		try {
			if(isHttp) {
				URL pageUrl = new URL(url);
				URLConnection connection = pageUrl.openConnection();
				InputStream inputStream = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "gb2312"));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				html = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_tips);
		//关闭
		ImageView img = (ImageView) findViewById(R.id.imageView1);
		img.setOnClickListener(new CloseClickListener(this));
		packageName = getPackageName();
		try {
			// If the lookup fails, versionName stays null and the label shows the text "null".
			versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//当前版本
		versionText = (TextView) findViewById(R.id.txtVersion);
		tipText = (TextView) findViewById(R.id.txt1);
		//下载地址
		tipsText = (TextView) findViewById(R.id.txtTips);
		tips2Text = (TextView) findViewById(R.id.txtTips2);
		//显示当前版本
		versionText.setText("当前版本: " + versionName);
		Button button = (Button)findViewById(R.id.button1);
		button.setOnClickListener(new RefreshClickListener(this));
	}

}
