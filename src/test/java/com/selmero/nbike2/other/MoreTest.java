/*
 * Tests the screens reached from the MoreOperationActivity list: the offline map tips, the version
 * check and the help topics. Each shows a bundled asset page or its own text and finishes when its
 * back image is pressed. The version check fetches a page from an HttpServer started by
 * serveVersionPage on the loopback port and path of the nbike.version.url system property.
 * versionPage decides what each request returns, so a test can change the answer between presses.
 * The server is stopped after every test.
 */
package com.selmero.nbike2.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmero.nbike2.R;
import com.selmero.nbike2.about.AboutInfoActivity;
import com.selmero.nbike2.info.InfoActivity1;
import com.selmero.nbike2.offline.OfflineMapTipsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private HttpServer server;
	/**
	 * Written by the test thread and read by the server's handler thread, hence volatile.
	 */
	private volatile String versionPage;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves the version page at nbike.version.url in GB2312, or 404 when versionPage is null. */
	private void serveVersionPage() throws Exception {
		URI url = URI.create(System.getProperty("nbike.version.url"));
		// The port may still be held by the previous test's server, so binding is retried up to
		// 100 times, 100 ms apart (about 10 seconds), before the BindException is rethrown.
		for (int i = 0; server == null; i++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
			} catch (BindException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		server.createContext(url.getPath(), exchange -> {
			// The page is encoded in GB2312 to match the charset named in the header.
			byte[] body = versionPage == null ? new byte[0] : versionPage.getBytes("GB2312");
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=gb2312");
			// A length of -1 sends no body, so a 404 goes out empty.
			exchange.sendResponseHeaders(versionPage == null ? 404 : 200, versionPage == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	private static Intent clickRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list1);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Clicking a row only records the intent for the next screen; callers build that screen
		// with open.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// The intent must name the expected screen before that screen is built and taken through
		// setup.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String loaded(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The loaded address is a bundled asset titled as its screen. */
	private static void assertAsset(String url, String title) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>" + title + "</title>"));
		}
	}

	/** Presses 检测: the page is fetched off the UI thread, so the tip changes only when the main looper runs. */
	private static void check(AboutInfoActivity about, String tips) throws Exception {
		String before = text(about, R.id.txtTips);
		about.findViewById(R.id.button1).performClick();
		// Straight after the click the tip is unchanged, which shows the fetched result has not
		// yet been applied on the UI thread.
		assertEquals(before, text(about, R.id.txtTips));
		// Polls up to 200 times, 50 ms apart (about 10 seconds), running the main looper each time
		// until the expected tip appears.
		for (int i = 0; i < 200 && !text(about, R.id.txtTips).equals(tips); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(tips, text(about, R.id.txtTips));
	}

	private AboutInfoActivity versionScreen() {
		Activity more = Robolectric.buildActivity(MoreOperationActivity.class).setup().get();
		// Row 1 of the more list is the version check.
		return open(AboutInfoActivity.class, clickRow(more, 1));
	}

	@Test
	public void theOfflineMapTipsShowTheirPageAndClose() throws Exception {
		Activity more = Robolectric.buildActivity(MoreOperationActivity.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.list1);
		String[] rows = { "离线地图", "版本检测", "使用帮助" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], text(list.getAdapter().getView(i, null, list), R.id.item_title));
		}
		OfflineMapTipsActivity tips = open(OfflineMapTipsActivity.class, clickRow(more, 0));
		assertEquals("file:///android_asset/html/offline_map.html", loaded(tips, R.id.webView1));
		assertAsset(loaded(tips, R.id.webView1), "离线地图");
		tips.findViewById(R.id.imageView1).performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void theVersionCheckOffersTheDownloadsWhenANewerVersionIsListed() throws Exception {
		serveVersionPage();
		// Version 3 is newer than the installed 2.0, so both download labels must appear.
		versionPage = "<html><body><p>最新版本号为：3</p></body></html>";
		AboutInfoActivity about = versionScreen();
		assertEquals("当前版本: 2.0", text(about, R.id.txtVersion));
		check(about, "安卓市场下载地址");
		assertEquals("检测到新版本，请选择下面地址中的一个进行下载更新：", text(about, R.id.txt1));
		String[] labels = { "安卓市场下载地址", "应用汇下载地址" };
		String[] links = { "http://www.market.example/nbike2.apk", "http://www.apphub.example/nbike2.apk" };
		int[] ids = { R.id.txtTips, R.id.txtTips2 };
		for (int i = 0; i < 2; i++) {
			assertEquals(labels[i], text(about, ids[i]));
			about.findViewById(ids[i]).performClick();
			// Each label opens its download link with ACTION_VIEW.
			Intent view = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(links[i], view.getDataString());
		}
		about.findViewById(R.id.imageView1).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void theVersionCheckSaysUpToDateOrThatAnUnreadableOrMissingPageFailed() throws Exception {
		serveVersionPage();
		AboutInfoActivity about = versionScreen();
		// A page without a version number must count as a failure and leave txt1 empty.
		versionPage = "<html><body><p>Server busy</p></body></html>";
		check(about, "版本检测失败，请稍后再试!");
		assertEquals("", text(about, R.id.txt1));
		versionPage = "<html><body><p>最新版本号为：2</p></body></html>";
		check(about, "当前版本已经是最新版本!");
		assertEquals("", text(about, R.id.txtTips2));
		// With versionPage null the server answers 404, which must also fail the check.
		versionPage = null;
		check(about, "版本检测失败，请稍后再试!");
	}

	@Test
	public void theHelpListOpensItsFourTopicsAndCloses() throws Exception {
		Activity more = Robolectric.buildActivity(MoreOperationActivity.class).setup().get();
		HelpInfoActivity help = open(HelpInfoActivity.class, clickRow(more, 2));
		String[] titles = { "关于租赁和计费", "安全驾驶", "常见的问题", "奖励制度" };
		for (int i = 0; i < 4; i++) {
			// Topic i opens html/web(i+1).html, and its title must match both the screen and the
			// asset's title tag.
			InfoActivity1 topic = open(InfoActivity1.class, clickRow(help, i));
			assertEquals(titles[i], text(topic, R.id.txt_tips));
			assertEquals("file:///android_asset/html/web" + (i + 1) + ".html", loaded(topic, R.id.webView1));
			assertAsset(loaded(topic, R.id.webView1), titles[i]);
			topic.findViewById(R.id.imageView1).performClick();
			assertTrue(topic.isFinishing());
		}
		help.findViewById(R.id.imageView1).performClick();
		assertTrue(help.isFinishing());
	}
}
