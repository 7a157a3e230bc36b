/*
 * Shows the error layout and hands its close button to ErrorCloseListener, which gets this
 * activity so it can act on it.
 */
package com.selmero.nbike2.other;

import android.app.Activity;
import android.os.Bundle;

import com.selmero.nbike2.R;

/**
 * The no-network screen the splash leads to; its close control finishes it.
 */
public class ErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error);
		findViewById(R.id.btn_close).setOnClickListener(new ErrorCloseListener(this));
	}
}
