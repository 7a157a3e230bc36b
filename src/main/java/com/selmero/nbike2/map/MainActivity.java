/*
 * Drives the station map: onCreate builds the map, popups, overlays and button handlers,
 * subscribes to GPS fixes, runs the mode switch handler once by hand and starts a refresh thread
 * and a half-second timer. queryStationsByTypes sends an encrypted station request over
 * socketClient for the last fix; station rows live in stationData and rowCount. The static show
 * methods turn those rows into marker overlays, and groupStations must run first, since each
 * overlay's constructor reads the counts and index lists it fills. Station overlays are tracked
 * apart, so clearing them leaves the location and place overlays on the map.
 */
package com.selmero.nbike2.map;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.selmero.nbike2.R;
import com.selmero.nbike2.net.SocketClient;
import com.selmero.nbike2.other.SpeedLimitManager;
import com.selmero.nbike2.overlay.BikeOverlay;
import com.selmero.nbike2.overlay.LowBikeOverlay;
import com.selmero.nbike2.overlay.GreenParkStopOverlay;
import com.selmero.nbike2.overlay.LocationOverlay;
import com.selmero.nbike2.overlay.LowParkOverlay;
import com.selmero.nbike2.overlay.PoiOverlay;
import com.selmero.nbike2.overlay.PoiTypeOverlay;
import com.selmero.nbike2.overlay.RedParkOverlay;
import com.selmero.nbike2.overlay.RedParkStopOverlay;
import com.selmero.nbike2.overlay.EmptyBikeOverlay;
import com.selmero.nbike2.overlay.NormalParkOverlay;
import com.selmero.nbike2.overlay.YellowParkStopOverlay;
import com.selmero.nbike2.util.HexDesCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/********************************************************************************************************************
 .             A c t i v i t y    :   地图                                                     *
 .Shows the stations of the chosen type around the user's position on the map.                *
 ********************************************************************************************************************/
public class MainActivity extends Activity implements LocationListener {

	/** Key from the id of the server response, used to decrypt responses. */
	public static String cachedKey = null;

	/** Key derived from the server session id, used to encrypt requests. */
	public static String sessionKey = null;

	public MapView mapView;
	public MapController mapController;
	/**
	 * The map's own overlay list, taken once in onCreate; the location, station and place overlays
	 * are all added to this one list.
	 */
	public List<Overlay> overlays;
	public MKSearch mkSearch;

	/** The station bubble and the searched place bubble. */
	public View popView;
	public View poiPopView;

	public RouteSearchPopup popupController;
	StationListPopup stationListPopup;
	ParkStationPopup parkStationPopup;
	StationPopup stationPopup;
	MapLayerPopup mapLayerPopup;

	public SocketClient socketClient;
	public Handler uiHandler;
	private MapRefreshThread refreshThread;
	/**
	 * Set in onDestroy; volatile so a write on the UI thread is seen by any other thread that
	 * reads it.
	 */
	volatile boolean threadStopped = false;

	private Timer timer;
	public int[] markerIcons = { R.drawable.loc_frame1, R.drawable.loc_frame2 };
	public int iconIndex = 0;
	private LocationOverlay locationOverlay;

	public GeoPoint currentGeoPoint;
	public Location lastLocation;
	public String currentAddress;

	/**
	 * One row per station, of which only the first rowCount are read. Columns used here and by the
	 * overlays: 0 and 1 for the title, 2 type code, 4 longitude, 5 latitude, 6 total, 7 available,
	 * 8 distance in meters.
	 */
	public String[][] stationData;
	public int rowCount = 0;
	public String responseText;
	/** 0 bikes with car parks and roadside parking, 1 car parks. */
	public int currentType = 0;
	/**
	 * 1 when the launching intent's Type extra is "park", otherwise 0, including when the extra is
	 * missing.
	 */
	int selectedType = 0;

	/** Rows of type 1004 (bikes), 1002 (car parks) and 1003 (roadside parking). */
	String[][] bikeStations, parkStations, roadStations;
	/**
	 * Row counts of bikeStations, parkStations and roadStations after the last groupStations.
	 */
	int bikeRowCount, parkRowCount, roadRowCount;
	public int poiTypeCount;

	/** Indexes into stationData of the normal, low and empty stations of each group. */
	public int normalBikeCount, lowBikeCount, emptyBikeCount;
	public List normalBikeIndexes, lowBikeIndexes, emptyBikeIndexes;
	public int normalParkCount, lowParkCount, emptyParkCount;
	public List normalParkIndexes, lowParkIndexes, emptyParkIndexes;
	public int normalRoadCount, lowRoadCount, emptyRoadCount;
	public List normalRoadIndexes, lowRoadIndexes, emptyRoadIndexes;
	/**
	 * Holds only the station marker overlays, so clearOverlays can take exactly these off the map.
	 */
	private final List<Overlay> stationOverlays = new ArrayList<Overlay>();

	/** Places found by the place search. */
	public ArrayList pois = new ArrayList();
	public PoiOverlay poiOverlay;
	public RouteOverlay drivingRouteOverlay;
	public RouteOverlay walkingRouteOverlay;
	public TransitOverlay transitOverlay;
	public LinearLayout infoBar;
	public RelativeLayout rootLayout;
	public TextView routeInfoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_main);
		// Loads the saved speed from the "seek" preferences into the shared singleton, falling
		// back to 10 when nothing is saved yet.
		SpeedLimitManager.getInstance().setSpeedLimit(getSharedPreferences("seek", Context.MODE_PRIVATE).getInt("speed", 10));
		selectedType = "park".equals(getIntent().getStringExtra("Type")) ? 1 : 0;
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		mapView = (MapView) findViewById(R.id.map_view);
		mapController = mapView.getController();
		mapController.setZoom(16);
		// The start point carries the same offsets onLocationChanged adds to fixes: 22254830 +
		// 5983 gives 22260813, and the base values match the fallback sent in
		// queryStationsByTypes.
		mapController.setCenter(new GeoPoint(22254830 + 5983, 113582360 + 6450));
		overlays = mapView.getOverlays();
		mkSearch = new MKSearch();
		// Results of every mkSearch call in this activity arrive in the listener given here.
		mkSearch.init(new MainSearchListener(this));

		// popView must exist before any station overlay's onTap or clearOverlays touches it.
		ensurePopView();
		poiPopView = getLayoutInflater().inflate(R.layout.map_bubble_poi, null);
		// Anchored by its bottom center to a map point; the point stays null until something moves
		// the bubble.
		mapView.addView(poiPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
		poiPopView.setVisibility(View.GONE);

		popupController = new RouteSearchPopup(this);
		stationListPopup = new StationListPopup(this);
		parkStationPopup = new ParkStationPopup(this);
		stationPopup = new StationPopup(this);
		mapLayerPopup = new MapLayerPopup(this);
		drivingRouteOverlay = new RouteOverlay(this, mapView);
		walkingRouteOverlay = new RouteOverlay(this, mapView);
		transitOverlay = new TransitOverlay(this, mapView);
		locationOverlay = new LocationOverlay(this, mapView);
		// Added to overlays but not to stationOverlays, so clearOverlays never removes the
		// location marker.
		overlays.add(locationOverlay);

		findViewById(R.id.btn_locate).setOnClickListener(new LocateClickListener(this));
		// Kept in a local variable because the same handler is also run by hand below.
		View.OnClickListener modeSwitch = new ModeSwitchClickListener(this);
		findViewById(R.id.btn_mode).setOnClickListener(modeSwitch);
		findViewById(R.id.btn_station_list).setOnClickListener(new StationNavClickListener(this));
		findViewById(R.id.btn_route).setOnClickListener(new ShowRouteSearchClickListener(this));
		findViewById(R.id.btn_layers).setOnClickListener(new ShowMapLayersClickListener(this));
		findViewById(R.id.btn_clear).setOnClickListener(new ClearRouteClickListener(this));
		findViewById(R.id.btn_search).setOnClickListener(new PlaceSearchClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS fixes come to onLocationChanged with a 5000 ms time and 10 m distance threshold;
		// onDestroy removes this subscription.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);

		// The 200 here is the same value later passed to encryptByType when a request is sent.
		socketClient = new SocketClient(200, this);
		uiHandler = new StationDataHandler(this);
		// Runs the mode switch once with a null view, after socketClient and uiHandler are set up.
		modeSwitch.onClick(null);
		refreshThread = new MapRefreshThread(this);
		refreshThread.start();
		timer = new Timer();
		// The task first runs after 500 ms and then every 500 ms until onDestroy cancels the
		// timer.
		timer.schedule(new RefreshTimerTask(this, new RefreshHandler(this)), 500, 500);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only search intents are handled; the query is stored in the recent suggestions under
		// this provider authority, then a place search runs in the fixed city.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			new SearchRecentSuggestions(this, "com.selmero.nbike2.other.SearchSuggestionProvider",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery(query, null);
			mkSearch.poiSearchInCity("珠海", query);
		}
	}

	@Override
	protected void onDestroy() {
		// The stop flag is raised first, then timer, GPS updates and socket are released before
		// super.
		threadStopped = true;
		timer.cancel();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		socketClient.disconnect();
		super.onDestroy();
	}

	/**
	 * Follows a fix: the map point and the location marker get the same offsets as the station
	 * rows, and the address comes from reverse geocoding.
	 */
	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		// Both offsets are added before scaling to millionths: a latitude of 22.25483 becomes
		// 22.260813 and is stored as 22260813.
		currentGeoPoint = new GeoPoint((int) ((location.getLatitude() + 0.005983) * 1E6),
				(int) ((location.getLongitude() + 0.00645) * 1E6));
		// A copy, so lastLocation keeps the raw fix while only the marker gets the shifted
		// coordinates.
		Location shifted = new Location(location);
		shifted.setLatitude(location.getLatitude() + 0.005983);
		shifted.setLongitude(location.getLongitude() + 0.00645);
		locationOverlay.onLocationChanged(shifted);
		mkSearch.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
	}

	/**
	 * A single-type shortcut for queryStationsByTypes.
	 */
	final void queryStations(String type) {
		queryStationsByTypes(type);
	}

	/**
	 * Asks the server for the stations of the given types around the last fix, or around the
	 * city's fixed point before any fix.
	 */
	final void queryStationsByTypes(String... types) {
		// The socket is reconnected for every query, and the session id is read only after
		// connect.
		socketClient.disconnect();
		socketClient.connect();
		String sessionId = socketClient.getSessionId();
		// Without a session id nothing is sent; a short toast asks the user to check the network.
		if (sessionId == null) {
			Toast.makeText(this, "发送异常,请确保网络连接畅通!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		sessionId = sessionId.toUpperCase();
		// sessionKey is static, so it is shared with other classes and overwritten by every query.
		sessionKey = HexDesCodec.encrypt(sessionId);
		// Coordinates are sent with six decimals from the raw fix, without the map offsets; before
		// any fix the fixed fallback point is sent.
		String lng = lastLocation == null ? "113.582360" : String.format("%.6f", lastLocation.getLongitude());
		String lat = lastLocation == null ? "22.254830" : String.format("%.6f", lastLocation.getLatitude());
		// Types are joined with commas, so queryStationsByTypes("1004", "1002") puts
		// TAAA=1004,1002| at the end of the request.
		String request = "C|STIF|AD=00|PV=04|USR=MBSR|FLG=2|LNG=" + lng + "|LAT=" + lat + "|RDS=3e8|NUM=01|TAAA="
				+ String.join(",", types) + "|";
		// The frame is "@@", the plain upper-cased session id, the encrypted request, and the
		// closing "|~|@~".
		socketClient.send("@@" + sessionId + HexDesCodec.encryptByType(request, 200) + "|~|@~");
	}

	/** Bikes, car parks and roadside parking. */
	static void showAllStations(MainActivity activity) {
		// showParkStations regroups the rows and clears old markers first, so the bike and
		// roadside overlays added after it read fresh counts.
		showParkStations(activity);
		activity.addStationOverlay(new BikeOverlay(activity.marker(R.drawable.bike_normal), activity));
		activity.addStationOverlay(new LowBikeOverlay(activity.marker(R.drawable.bike_low), activity));
		activity.addStationOverlay(new EmptyBikeOverlay(activity.marker(R.drawable.bike_empty), activity));
		activity.addStationOverlay(new GreenParkStopOverlay(activity.marker(R.drawable.road_normal), activity));
		activity.addStationOverlay(new YellowParkStopOverlay(activity.marker(R.drawable.road_low), activity));
		activity.addStationOverlay(new RedParkStopOverlay(activity.marker(R.drawable.road_empty), activity));
	}

	/** Car parks. */
	static void showParkStations(MainActivity activity) {
		// Grouping must come before the overlays, because their constructors read the counts and
		// index lists it fills.
		activity.groupStations();
		activity.addStationOverlay(new NormalParkOverlay(activity.marker(R.drawable.park_normal), activity));
		activity.addStationOverlay(new LowParkOverlay(activity.marker(R.drawable.park_low), activity));
		activity.addStationOverlay(new RedParkOverlay(activity.marker(R.drawable.park_empty), activity));
	}

	/** Any other type: the first poiTypeCount rows as they come. */
	static void showOtherStations(MainActivity activity) {
		// Only the old station markers are cleared here; no grouping runs for this type.
		activity.clearOverlays();
		activity.addStationOverlay(new PoiTypeOverlay(activity.marker(R.drawable.poi_marker), activity));
	}

	private Drawable marker(int id) {
		return getResources().getDrawable(id);
	}

	/**
	 * Every station overlay goes through here so clearOverlays can find and remove it later.
	 */
	private void addStationOverlay(ItemizedOverlay overlay) {
		stationOverlays.add(overlay);
		overlays.add(overlay);
	}

	/**
	 * Splits stationData by type into the three groups, and each group into normal, low and
	 * empty stations: empty without any available, low with at most a fifth of the total.
	 */
	private void groupStations() {
		clearOverlays();
		// Each group array is sized for all rows and later trimmed by copyOf to the number of rows
		// it actually got.
		String[][][] groups = new String[3][rowCount][];
		int[] sizes = new int[3];
		// Slot group * 3 + status: groups 0 bikes, 1 car parks, 2 roadside; status 0 normal, 1
		// low, 2 empty.
		List[] indexes = new List[9];
		for (int i = 0; i < 9; i++) {
			indexes[i] = new ArrayList();
		}
		for (int i = 0; i < rowCount; i++) {
			// Rows with any other type code get no group and no status.
			int group = Arrays.asList("1004", "1002", "1003").indexOf(stationData[i][2]);
			if (group < 0) {
				continue;
			}
			groups[group][sizes[group]++] = stationData[i];
			// Columns 6 and 7 must hold whole numbers, or valueOf throws NumberFormatException.
			int total = Integer.valueOf(stationData[i][6]);
			int available = Integer.valueOf(stationData[i][7]);
			// total / 5 is integer division: with total 12 the limit is 2, so 0 available is
			// empty, 1 or 2 low and 3 or more normal; a total under 5 gives a limit of 0, so such
			// a station is never low.
			indexes[group * 3 + (available == 0 ? 2 : available <= total / 5 ? 1 : 0)].add(Integer.valueOf(i));
		}
		// copyOf copies only the outer array; the rows themselves stay shared with stationData.
		bikeStations = Arrays.copyOf(groups[0], sizes[0]);
		parkStations = Arrays.copyOf(groups[1], sizes[1]);
		roadStations = Arrays.copyOf(groups[2], sizes[2]);
		bikeRowCount = sizes[0];
		parkRowCount = sizes[1];
		roadRowCount = sizes[2];
		normalBikeIndexes = indexes[0];
		lowBikeIndexes = indexes[1];
		emptyBikeIndexes = indexes[2];
		normalParkIndexes = indexes[3];
		lowParkIndexes = indexes[4];
		emptyParkIndexes = indexes[5];
		normalRoadIndexes = indexes[6];
		lowRoadIndexes = indexes[7];
		emptyRoadIndexes = indexes[8];
		normalBikeCount = indexes[0].size();
		lowBikeCount = indexes[1].size();
		emptyBikeCount = indexes[2].size();
		normalParkCount = indexes[3].size();
		lowParkCount = indexes[4].size();
		emptyParkCount = indexes[5].size();
		normalRoadCount = indexes[6].size();
		lowRoadCount = indexes[7].size();
		emptyRoadCount = indexes[8].size();
	}

	/** Lays the station bubble on the map, hidden, unless it is there already. */
	final void ensurePopView() {
		// Guarded so repeated calls add the bubble to the map only once.
		if (popView == null) {
			popView = getLayoutInflater().inflate(R.layout.map_bubble, null);
			mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
			popView.setVisibility(View.GONE);
		}
	}

	/** Takes the station markers off the map and hides their bubble. */
	final void clearOverlays() {
		// Only overlays in stationOverlays are removed; location, route and place overlays stay.
		overlays.removeAll(stationOverlays);
		stationOverlays.clear();
		popView.setVisibility(View.GONE);
	}

	final void hidePoiPopView() {
		poiPopView.setVisibility(View.GONE);
	}

	/** Builds the markers of the searched places. */
	final void refreshMarkers() {
		// The old place overlay leaves the map here, but the new one is not added until
		// refreshOverlays runs, so both must be called in that order.
		overlays.remove(poiOverlay);
		poiOverlay = new PoiOverlay(marker(R.drawable.poi_marker), this);
	}

	final void refreshOverlays() {
		// Adds whatever refreshMarkers last built; without a new refreshMarkers call, a second
		// call adds the same overlay again.
		overlays.add(poiOverlay);
	}
}
