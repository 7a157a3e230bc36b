/*
 * Turns message 101 into station rows. The reply frame gives the response key, the middle part is
 * decrypted and its body is split into favoriteCount rows of ten fields. The activity then
 * disconnects and shows the rows.
 */
package com.selmero.nbike2.favorite;

import static com.selmero.nbike2.util.HexDesCodec.decryptByType;
import static com.selmero.nbike2.util.HexDesCodec.encrypt;

import android.os.Handler;
import android.os.Message;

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
				String response = msg.getData().getString("msg");
				int len = response.length();
				// Characters 2 to 9 follow the "@@" prefix. Their encrypted form becomes
				// responseKey, which decryptByType with type 201 reads on the next line, so the
				// order matters.
				FavoriteActivity.responseKey = encrypt(response.substring(2, 10));
				// Drops the 10-character header and the 5-character trailer before hex decoding.
				String decrypted = decryptByType(response.substring(10, len - 5), 201);
				String body = decrypted.substring(19);
				String arr_result[][] = new String[activity.favoriteCount][10];
				if (body != null) {
					String fields[] = activity.responseParser.split(body);
					// The split is read at index j*10+i1. A reply with fewer than favoriteCount*10
					// fields throws, the exception is caught below, and the list is not updated.
					for (int j = 0; j < activity.favoriteCount; j++) {
						for (int i1 = 0; i1 < 10; i1++) {
							arr_result[j][i1] = fields[j * 10 + i1];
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
