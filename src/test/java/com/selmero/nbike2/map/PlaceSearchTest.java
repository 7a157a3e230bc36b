/*
 * Drives the place search of the bike map from end to end. The search button opens the framework
 * search dialog, and the submitted query becomes an ACTION_SEARCH intent aimed back at
 * MainActivity, which is handed to the activity controller. The query is then read back from
 * SearchSuggestionProvider, which open registers under AUTHORITY before the map starts. The found
 * places are checked as an overlay and as a bubble. A query with no result must leave the earlier
 * places in place.
 */
package com.selmero.nbike2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.mapapi.MKPoiInfo;
import com.selmero.nbike2.R;
import com.selmero.nbike2.other.SearchSuggestionProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceSearchTest.SearchableFromManifest.class)
public class PlaceSearchTest {

	/** Robolectric's SearchManager knows no searchable activity: read it from the manifest as Android does. */
	@Implements(SearchManager.class)
	public static class SearchableFromManifest extends ShadowSearchManager {
		/**
		 * The searchable configuration comes from the activity's meta-data in the manifest; an
		 * unknown component yields null, as for an activity that is not searchable.
		 */
		@Implementation
		protected SearchableInfo getSearchableInfo(ComponentName component) {
			Context context = RuntimeEnvironment.getApplication();
			try {
				return SearchableInfo.getActivityMetaData(context,
						context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
	}

	private static final String AUTHORITY = "com.selmero.nbike2.other.SearchSuggestionProvider";
	private MapScreen screen;

	@Before
	public void open() throws Exception {
		// Registered before MapScreen opens, so saving a query reaches the provider.
		Robolectric.setupContentProvider(SearchSuggestionProvider.class, AUTHORITY);
		screen = new MapScreen("bike");
		screen.awaitStations();
	}

	@After
	public void close() {
		screen.close();
	}

	private static SearchView findSearchView(View view) {
		if (view instanceof SearchView) {
			return (SearchView) view;
		}
		// Depth-first walk over the view tree: the loop condition ends at once for leaf views, and
		// the first SearchView found wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the search with the search button, submits the query and hands the search intent back to the map. */
	private void search(String query) {
		MainActivity activity = screen.activity;
		activity.findViewById(R.id.btn_search).performClick();
		// The dialog is shown through the main looper, so it exists only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Passing true submits the query as if the user pressed search.
		findSearchView(dialog.getWindow().getDecorView()).setQuery(query, true);
		// Robolectric records started activities instead of launching them, so the intent is taken
		// from the application and delivered by hand through newIntent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, intent.getAction());
		assertEquals(activity.getComponentName(), intent.getComponent());
		screen.controller.newIntent(intent);
	}

	private List<String> suggestions() {
		List<String> queries = new ArrayList<String>();
		// The cursor is closed on every exit; getColumnIndexOrThrow throws if the provider returns
		// no "query" column.
		try (Cursor c = screen.activity.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/suggestions"),
				null, null, null, null)) {
			while (c.moveToNext()) {
				queries.add(c.getString(c.getColumnIndexOrThrow("query")));
			}
		}
		return queries;
	}

	@Test
	public void searchedPlacesAreRememberedMarkedAndShownInTheBubble() throws Exception {
		MainActivity activity = screen.activity;
		search("情侣");
		// The query must be among the saved suggestions and three places must be in the overlay
		// before the checks below run.
		MapScreen.await(() -> suggestions().contains("情侣"));
		MapScreen.await(() -> activity.poiOverlay != null && activity.poiOverlay.size() == 3);
		assertTrue(activity.overlays.contains(activity.poiOverlay));
		assertEquals("22260000,113590000", activity.mapView.getMapCenter().toString());

		// Centring on the third place and tapping the middle of the map hits its marker, which
		// must open the place bubble with that place's name and address.
		activity.mapController.setCenter(((MKPoiInfo) activity.pois.get(2)).pt);
		long now = SystemClock.uptimeMillis();
		float x = activity.mapView.getWidth() / 2f, y = activity.mapView.getHeight() / 2f;
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(View.VISIBLE, activity.poiPopView.getVisibility());
		assertEquals("海滨公园", ((TextView) activity.findViewById(R.id.map_bubbleTitle_Poi)).getText().toString());
		assertEquals("香洲区情侣中路2号", ((TextView) activity.findViewById(R.id.map_bubbleText_Poi)).getText().toString());

		search("火星");
		// A place that cannot be found is still saved as a suggestion and only raises the
		// not-found toast.
		MapScreen.await(() -> suggestions().contains("火星") && "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		// The three earlier places and their open bubble stay on the map after the failed search.
		assertEquals(3, activity.poiOverlay.size());
		assertEquals(View.VISIBLE, activity.poiPopView.getVisibility());
	}
}
