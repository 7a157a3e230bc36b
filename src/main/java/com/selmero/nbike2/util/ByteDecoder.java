package com.selmero.nbike2.util;

import android.util.Base64;

public final class ByteDecoder {

	/**
	 * Base64 text to bytes.
	 */
	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
