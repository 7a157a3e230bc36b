/*
 * Dialog preference that edits a speed value with a seek bar and a live "km/h" label.
 * onCreateDialogView loads the value stored under "speed" in the "seek" preferences file, and
 * onProgressChanged keeps the label in step while dragging. onDialogClosed saves the value and
 * passes it to SpeedLimitManager only when the dialog is confirmed. The views are inflated again
 * each time the dialog opens, so the fields point to the current dialog.
 */
package com.selmero.nbike2.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmero.nbike2.R;
import com.selmero.nbike2.other.SpeedLimitManager;

public class MySeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {
	Context context;

	private SeekBar seekBar;
	private TextView speedText;

	public MySeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected View onCreateDialogView() {
		SharedPreferences sp = context.getSharedPreferences("seek", Context.MODE_PRIVATE);
		// Defaults to 10 when nothing has been saved. MODE_PRIVATE keeps the file private to the app.
		int saved = sp.getInt("speed", 10);
		View view = LayoutInflater.from(context).inflate(R.layout.cur_seek_bar,
				null);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		speedText = (TextView) view.findViewById(R.id.tvSpeed);
		seekBar.setProgress(saved);
		speedText.setText(saved + " km/h");
		seekBar.setOnSeekBarChangeListener(this);
		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			int progress = seekBar.getProgress();
			SharedPreferences sp = context.getSharedPreferences("seek", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("speed", progress);
			// commit() writes synchronously, so the value is stored before SpeedLimitManager is
			// updated.
			editor.commit();
			// 修改限制速度
			SpeedLimitManager.getInstance().setSpeedLimit(progress);
		}
		// Cancelling leaves both the stored value and the speed limit unchanged.
		super.onDialogClosed(positiveResult);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		speedText.setText(progress + " km/h");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
