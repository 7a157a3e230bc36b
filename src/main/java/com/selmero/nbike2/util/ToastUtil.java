package com.selmero.nbike2.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	private static Toast toast = null;

	public static int shortDuration = 1;

	public static int longDuration = 0;

	public static void showToast(Context context, CharSequence text, int duration) {

		toast = Toast.makeText(context, text, duration);
		toast.show();
	}

}
