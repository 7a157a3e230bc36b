package com.selmero.nbike2.favorite;

import static com.selmero.nbike2.util.HexDesCodec.decryptByType;
import static com.selmero.nbike2.util.HexDesCodec.encrypt;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Array;

final class FavoriteHandler extends Handler {

	final FavoriteActivity activity;

	FavoriteHandler(FavoriteActivity favoriteactivity) {
		super();
		this.activity = favoriteactivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			try {
				String s = msg.getData().getString("msg");
				int len = s.length();
				FavoriteActivity.requestId = encrypt(s.substring(2, 10));
				String desStr = decryptByType(s.substring(10, len - 5), 201);
				StringBuffer stringbuffer = new StringBuffer();
				stringbuffer.append(desStr.substring(19));
				int arr_len[] = { activity.favoriteCount, 10 };
				String arr_result[][] = (String[][]) Array.newInstance(String.class, arr_len);
				if (stringbuffer != null) {
					String stations[] = activity.responseParser.split(stringbuffer.toString());
					for (int j = 0; j < activity.favoriteCount; j++) {
						for (int i1 = 0; i1 < 10; i1++) {
							arr_result[j][i1] = stations[j * 10 + i1];
						}

					}

				}
				activity.requestClient.disconnect();
				activity.showStations(arr_result, activity.favoriteCount);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
