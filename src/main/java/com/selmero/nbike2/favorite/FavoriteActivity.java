/*
 * Shows the stored favorites of one station type with live bike and slot counts. Picking a type in
 * the spinner sets listType and calls loadFavorites with that type's code. loadFavorites reads the
 * database, reconnects the socket client and sends an encrypted request naming every favorite
 * station. RefreshThread keeps receiving, and FavoriteHandler decrypts the reply and passes the
 * rows to showStations, which builds the list. favorites, favoriteCount and the static keys are
 * shared across these steps, so a request and its reply must match.
 */
package com.selmero.nbike2.favorite;

import static com.selmero.nbike2.util.HexDesCodec.encrypt;
import static com.selmero.nbike2.util.HexDesCodec.encryptByType;
import static com.selmero.nbike2.util.ToastUtil.longDuration;
import static com.selmero.nbike2.util.ToastUtil.showToast;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.selmero.nbike2.R;
import com.selmero.nbike2.db.FavoriteDatabase;
import com.selmero.nbike2.net.SocketClient;
import com.selmero.nbike2.util.StringSplitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/********************************************************************************************************************
 .                                                                          	      *
 .             A c t i v i t y    :   收藏站点                                          *
 .                     						                                              *
 .Lists the favorite stations and allows removing them.                                *
 .                                                                                    *
 ********************************************************************************************************************/
public class FavoriteActivity extends ListActivity {

	/**
	 * Opened in onCreate and closed in onDestroy. Every load and delete goes through it.
	 */
	FavoriteDatabase favoriteStore;

	/**
	 * Row maps from the database, each carrying "favId" and "favNumber". Long-click handlers index
	 * this list by list-row position.
	 */
	ArrayList favorites;

	/**
	 * Count of the last non-empty load. FavoriteHandler sizes its result table from it, so it must
	 * match the number of stations in the reply.
	 */
	int favoriteCount = 0;

	/** Favorite destroyed flag. */
	boolean destroyed = true;

	/** Key derived from the server session id, used to encrypt requests. */
	public static String sessionKey = null;

	/** Key derived from the id in the server response, used to decrypt responses. */
	public static String responseKey = null;

	/** socket request client. */
	SocketClient requestClient;

	/** Splitter of socket response. */
	StringSplitter responseParser;

	/** Favorite Refresh Thread. */
	private Thread refreshThread;

	/** Time of the last back key press. */
	private long lastBackPressTime = 0;

	/**
	 * Stays -1 until the spinner reports a selection. The values 0, 1 and 2 choose both the type
	 * code and the row layout in showStations.
	 */
	int listType;

	Button refreshButton;

	/**
	 * Handler for Favorite.
	 */
	public Handler handler;

	/**
	 * Constructor of FavoriteActivity.
	 */
	public FavoriteActivity() {
		// Created here but started only in onCreate, after requestClient exists and destroyed has
		// been cleared. Its loop calls requestClient on every pass.
		refreshThread = new RefreshThread(this);
		listType = -1;
		handler = new FavoriteHandler(this);
	}

	/**
	 * Does nothing over the network when the type has no favorites. Otherwise it reads the
	 * favorite numbers in list order, opens a fresh connection and sends one request for all of
	 * them.
	 */
	static void loadFavorites(FavoriteActivity fa, String abbrType) {
		ArrayList arr_result = fa.favoriteStore.queryFavoritesByType(abbrType);
		int length = arr_result.size();
		// With zero favorites, only the adapter is cleared. favorites and favoriteCount keep the
		// values of the previous load.
		if (length != 0) {
			fa.favoriteCount = length;
			fa.favorites = arr_result;
			ArrayList favNumbers = new ArrayList();
			for (int i = 0; i < length; i++) {
				Map item = (HashMap) arr_result.get(i);
				favNumbers.add(item.get("favNumber"));
			}
			String stationNumbers = "";
			// The session id is read only after this reconnect, so each request uses the current
			// session and its matching key.
			fa.requestClient.disconnect();
			fa.requestClient.connect();
			// Joins trimmed numbers with commas and no trailing comma. For example, ["12 ", " 34"]
			// becomes "12,34".
			for (int i = 0; i < length - 1; i++) {
				stationNumbers += ((String) favNumbers.get(i)).trim();
				stationNumbers += ",";
			}
			stationNumbers += ((String) favNumbers.get(length - 1)).trim();
			String request = "C|STIF|AD=00|PV=04|USR=MBSR|FLG=2|STID=" + stationNumbers + "|LNG=113.582360|LAT=22.254830|RDS=3e8|NUM=01|TAAA=" + abbrType
					+ "|";
			// With no session id, nothing is sent and a network-error toast is shown instead.
			String upperCaseID = fa.requestClient.getSessionId();
			if (upperCaseID != null) {
				upperCaseID = upperCaseID.toUpperCase();
				// encryptByType with type 201 reads FavoriteActivity.sessionKey, so the key must
				// be set before the request is encrypted.
				sessionKey = encrypt(upperCaseID);
				// The frame is "@@", then the uppercase session id, then the hex ciphertext, then
				// "|~|@~". FavoriteHandler strips a matching header from replies.
				String message = "@@" + upperCaseID;
				try {
					message += encryptByType(request, 201);
				} catch (Exception e) {
					e.printStackTrace();
				}
				message += "|~|@~";
				fa.requestClient.send(message);
			} else {
				Toast.makeText(fa, "发送异常,请确保网络连接畅通!!!", Toast.LENGTH_SHORT).show();
			}

			// Shown whenever favorites exist, whether or not the request was sent.
			showToast(fa, "长按可删除收藏站点", longDuration);
		} else {

			fa.setListAdapter(null);
		}
	}

	/**
	 * Each row is a server record: field 0 is an id whose first four characters are dropped, field
	 * 1 is the name, and fields 6 and 7 are counts. A length of 0 returns at once and leaves the
	 * previous list on screen.
	 */
	public final void showStations(String[][] arr_result, int length) {
		
		if (length == 0)
			return;
		
			SimpleAdapter adapter;
			ListView list;
		if (listType == 0) {
			ArrayList<Map<String, Object>> list_item = new ArrayList<Map<String, Object>>();
			
			for (int j = 0; j < length; j++) {
				int docks = Integer.valueOf(arr_result[j][6]);
				int bikes = Integer.valueOf(arr_result[j][7]);
				// Free slots are docks minus available bikes. For example, 20 docks and 3 bikes
				// give 17 slots.
				int park = docks - bikes;
				// Integer division, so 20 docks give 4. Then 0 bikes picks the ko image, 1 to 4
				// picks med, and 5 or more picks ok. Fewer than 5 docks makes the threshold 0, so
				// any non-zero count shows ok.
				int lowThreshold = docks / 5;

				String stationNumber = arr_result[j][0].substring(4);

				Map<String, Object> item = new HashMap<String, Object>();
				if (bikes == 0) {
					item.put("ImgBike", R.drawable.bg_bikes_ko);
				} else if (bikes > 0 && bikes <= lowThreshold) {
					item.put("ImgBike", R.drawable.bg_bikes_med);
				} else {
					item.put("ImgBike", R.drawable.bg_bikes_ok);
				}

				if (park == 0) {
					item.put("ImgPark", R.drawable.bg_slots_ko);
				} else if (park > 0 && park <= lowThreshold) {
					item.put("ImgPark", R.drawable.bg_slots_med);
				} else {
					item.put("ImgPark", R.drawable.bg_slots_ok);
				}
				
				item.put("StID", " " + stationNumber);
				item.put("StName", " - " + arr_result[j][1]);
				item.put("AvailBikeNums", arr_result[j][7]);
				item.put("AvailParkNums", String.valueOf(park));
				list_item.add(item);
				
			}
			// The key array and the view-id array pair up by position, so their order must stay
			// aligned.
			adapter = new SimpleAdapter(this, list_item, R.layout.myfavrow, new String[] { "ImgBike", "ImgPark", "AvailBikeNums", "AvailParkNums",
			"StID", "StName", },
			new int[] { R.id.imgBike, R.id.imgPark, R.id.txtAvailBikeNums, R.id.txtAvailParkNums, R.id.txtStID, R.id.txtStName, });
			setListAdapter(adapter);
			list = getListView();
			// Every rebuild installs a new listener bound to the new adapter. Removals therefore
			// notify the adapter currently shown.
			list.setOnItemLongClickListener(new FavoriteItemLongClickListener(this, adapter));
			
		} else {
			if (listType == 1) {
				ArrayList<Map<String, Object>> list_item = new ArrayList<Map<String, Object>>();
				for (int j = 0; j < length; j++) {
					// For this type, field 6 is the total spaces and field 7 is already the free
					// count, so nothing is subtracted.
					int spaces = Integer.valueOf(arr_result[j][6]);
					int freeSpaces = Integer.valueOf(arr_result[j][7]);
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("ImgAllParks", R.drawable.parks);
					if (freeSpaces == 0) {
						item.put("ImgPark", R.drawable.bg_slots_ko);
					} else if (freeSpaces > 0 && freeSpaces <= spaces / 5) {
						item.put("ImgPark", R.drawable.bg_slots_med);
					} else {
						item.put("ImgPark", R.drawable.bg_slots_ok);
					}
					// the station name starts with the id, so it is cut off
					int size = arr_result[j][0].substring(4).length();
					// The name is cut by the length of the id remainder. For example, id
					// "ABCD0123" gives "0123", size 4, and name "0123Gate" becomes "Gate".
					item.put("StID", " " + arr_result[j][0].substring(4));
					item.put("StName", " - " + arr_result[j][1].substring(size));
					item.put("AllParks", arr_result[j][6]);
					item.put("AvailParkNums", arr_result[j][7]);
					list_item.add(item);
				}
				// Total spaces and their image reuse the bike image and bike-count views of the
				// shared row layout.
				adapter = new SimpleAdapter(this, list_item, R.layout.myfavrow, new String[] {
						"ImgAllParks", "ImgPark", "AllParks",
						"AvailParkNums", "StID", "StName", }, new int[] { R.id.imgBike, R.id.imgPark, R.id.txtAvailBikeNums, R.id.txtAvailParkNums,
						R.id.txtStID, R.id.txtStName, });
				setListAdapter(adapter);
				list = getListView();
				list.setOnItemLongClickListener(new ParkItemLongClickListener(this, adapter));

			} else if (listType == 2) {
				ArrayList<Map<String, Object>> list_item = new ArrayList<Map<String, Object>>();
				for (int j = 0; j < length; j++) {
					int spaces = Integer.valueOf(arr_result[j][6]);
					int freeSpaces = Integer.valueOf(arr_result[j][7]);
					String stationNumber = arr_result[j][0].substring(4);

					Map<String, Object> item = new HashMap<String, Object>();
					item.put("ImgAllParks", R.drawable.parks);
					if (freeSpaces == 0) {
						item.put("ImgPark", R.drawable.bg_slots_ko);
					} else if (freeSpaces > 0 && freeSpaces <= spaces / 5) {
						item.put("ImgPark", R.drawable.bg_slots_med);
					} else {
						item.put("ImgPark", R.drawable.bg_slots_ok);
					}
					item.put("StID", " " + stationNumber);
					// Unlike type 1, the name is shown without removing a leading id.
					item.put("StName", " - " + arr_result[j][1]);
					item.put("AllParks", arr_result[j][6]);
					item.put("AvailParkNums", arr_result[j][7]);
					list_item.add(item);
				}
				adapter = new SimpleAdapter(this, list_item, R.layout.myfavrow, new String[] {
						"ImgAllParks", "ImgPark", "AllParks",
						"AvailParkNums", "StID", "StName", }, new int[] { R.id.imgBike, R.id.imgPark, R.id.txtAvailBikeNums, R.id.txtAvailParkNums,
						R.id.txtStID, R.id.txtStName, });
				setListAdapter(adapter);
				list = getListView();
				list.setOnItemLongClickListener(new AllParkItemLongClickListener(this, adapter));

			}
		}
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.myfavorite);

		// Type 201 selects the FavoriteActivity keys in HexDesCodec.
		requestClient = new SocketClient(201, this);
		responseParser = new StringSplitter();
		destroyed = false;
		// destroyed is cleared first, otherwise the receive loop would exit at once.
		refreshThread.start();

		refreshButton = (Button) findViewById(R.id.btn_refresh);
		// Must be ready before the spinner listener is set. The spinner reports its first
		// selection and so triggers the first load.
		favoriteStore = FavoriteDatabase.getInstance(this);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		Spinner favorite_select = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.station_types, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		favorite_select.setAdapter(adapter);
		favorite_select.setOnItemSelectedListener(new TypeSelectListener(this));
		favorite_select.setPrompt("选择类型");

	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Setting destroyed lets the receive loop end after its current pass. interrupt alone does
		// not stop it, because the loop checks only the flag.
		favoriteStore.close();
		requestClient.disconnect();

		if (refreshThread != null) {
			destroyed = true;
			refreshThread.interrupt();
			refreshThread = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first back press, or one more than 2000 ms after the last, shows a hint and
			// records the time. A press at 0 ms and another at 1500 ms exits. Presses at 0 ms and
			// 2500 ms show the hint again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出珠海公共自行车", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				System.exit(0);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
