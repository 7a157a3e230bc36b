/*
 * Builds and shows a new toast on each call and keeps the latest one in a static field. Earlier
 * toasts are not cancelled.
 */
package com.selmero.nbike2.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	private static Toast toast = null;

	public static int shortDuration = Toast.LENGTH_SHORT;

	public static int longDuration = Toast.LENGTH_LONG;

	public static void showToast(Context context, CharSequence text, int duration) {

		toast = Toast.makeText(context, text, duration);
		toast.show();
	}

}
