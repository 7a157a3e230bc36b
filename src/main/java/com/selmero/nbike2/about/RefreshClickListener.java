/*
 * Checks for a newer release when the about screen's button is tapped. onClick fetches the version
 * page on a new thread through AboutInfoActivity.getHtml, then hands the result to
 * showLatestVersion on the UI thread. That method compares the page's number with the installed
 * versionCode and rewrites the activity's text views. It shows download links for a newer version,
 * an up-to-date notice otherwise, or FAILED when the page is missing or cannot be parsed.
 */
package com.selmero.nbike2.about;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Html;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    static final String FAILED = "版本检测失败，请稍后再试!";
    final AboutInfoActivity activity;

    RefreshClickListener(AboutInfoActivity aboutInfoActivity)
    {
        activity = aboutInfoActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The page is fetched off the UI thread, where Android refuses network calls, and shown on it.
        new Thread()
        {
            @Override
            public void run()
            {
                final String html = AboutInfoActivity.getHtml(System.getProperty("nbike.version.url", "http://www.update-server.example/banben.htm"));
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showLatestVersion(html);
                    }
                });
            }
        }.start();
    }

    final void showLatestVersion(String html)
    {
        if (html != null)
        {
            int latestVersion;
            try
            {
                // The page is reduced to plain text, its first seven characters are dropped, and
                // the rest must be a bare integer. For example, seven characters followed by " 12
                // " give 12. Shorter text or a non-numeric remainder shows FAILED.
                String latestVersionText = Html.fromHtml(html).toString().substring(7).trim();
                latestVersion = Integer.parseInt(latestVersionText);
            }
            catch (IndexOutOfBoundsException | NumberFormatException e)
            {
                activity.tipsText.setText(FAILED);
                return;
            }
            int currentVersion;
            try
            {
                currentVersion = activity.getPackageManager().getPackageInfo(activity.packageName, 0).versionCode;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                // With the installed code taken as 0, any positive published number counts as
                // newer.
                currentVersion = 0;
            }
            // Equal versions take the up-to-date branch; only a strictly larger published number
            // shows the two download links.
            if (currentVersion < latestVersion)
            {
                activity.tipText.setText("检测到新版本，请选择下面地址中的一个进行下载更新：");
                activity.tipsText.setText("安卓市场下载地址");
                activity.tipsText.setTextColor(Color.rgb(42, 0, 255));
                activity.tipsText.setOnClickListener(new MarketClickListener(activity));
                activity.tips2Text.setText("应用汇下载地址");
                activity.tips2Text.setTextColor(Color.rgb(42, 0, 255));
                activity.tips2Text.setOnClickListener(new AppHubClickListener(activity));
            }
            else
            {
                activity.tipsText.setText("当前版本已经是最新版本!");
            }
        }
        else
        {
            activity.tipsText.setText(FAILED);
        }
    }
}
