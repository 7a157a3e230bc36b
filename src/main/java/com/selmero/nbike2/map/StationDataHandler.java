/*
 * Handles the station reply posted as message 100. It takes a key from the head of the reply,
 * decodes the body, splits it into fields and fills activity.stationData with ten fields per row.
 * It then shows the stations according to currentType, disconnects the socket client and redraws.
 * Other message codes fall straight through to the base Handler.
 */
package com.selmero.nbike2.map;

import android.os.Handler;
import android.os.Message;

import com.selmero.nbike2.util.HexDesCodec;
import com.selmero.nbike2.util.StringSplitter;
import com.selmero.nbike2.util.ToastUtil;

 final class StationDataHandler extends Handler {

    private final MainActivity activity;

	StationDataHandler(MainActivity activity) {
	    this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                try {
                    // A missing msg key, or a reply shorter than 15 characters, makes the slicing
                    // below throw, and the catch handles it.
                    String stationString = msg.getData().getString("msg");
                    // Characters 2 to 9 feed the static cachedKey. The body runs from index 10 to
                    // five characters before the end, so a 40-character reply yields a
                    // 25-character body.
                    final int length = stationString.length();
                    //获得密钥
                    MainActivity.cachedKey = HexDesCodec.encrypt(stationString.substring(2,10));
                    //获得解码字符串
                    final String encodeString = stationString.substring(10,length - 5);
                    // The decoded body is framed with fixed leading and trailing markers before
                    // StringSplitter splits it into fields.
                    activity.responseText = "@@";
                    activity.responseText += HexDesCodec.decryptByType(encodeString, 200);
                    activity.responseText += "|~|@~";
                    if (activity.responseText != null) {
                        //字符串处理
                        final String[] stationList = StringSplitter.split(activity.responseText);
                        // Element 3 carries the row count in hex after its first four characters;
                        // a tail of 1A gives 26 rows.
                        String rowCountHex = stationList[3].substring(4);
                        activity.rowCount = Integer.valueOf(rowCountHex,16);
                        if (activity.rowCount != 0) {
                            activity.stationData = new String[activity.rowCount][10];
                            for (int i = 0; i < activity.rowCount; i++) {
                                for (int j = 0; j < 10; j++) {
                                    // Rows start at element 4 with ten fields each, so row 2,
                                    // field 3 comes from element 2*10+3+4 = 27.
                                    activity.stationData[i][j] = stationList[(i * 10) + j + 4];
                                }
                            }
                            // Types 0 and 1 come from ModeSwitchClickListener. Any other value
                            // takes the third path, which also stores the row count in
                            // poiTypeCount and then calls ensurePopView.
                            if(activity.currentType == 0) {
                                MainActivity.showAllStations(activity);
                            } else if(activity.currentType == 1) {
                                MainActivity.showParkStations(activity);
                            } else {
                                activity.poiTypeCount = activity.rowCount;
                                MainActivity.showOtherStations(activity);
                                activity.ensurePopView();
                            }
                        } else {
                            ToastUtil.showToast(activity,"周边无站点",ToastUtil.longDuration);
                        }
                        // The connection is closed whether or not any rows were found.
                        activity.socketClient.disconnect();
                        activity.mapView.invalidate();
                    }
                } catch(Exception ex) {
                    // Any failure in slicing, hex parsing or indexing is printed here, and the
                    // remaining steps, including the disconnect, are skipped.
                    ex.printStackTrace();
                }
                break;
        }
        // The base handler runs for every message, after the case for 100 when that applies.
        super.handleMessage(msg);
    }	
}
