/*
 * Dialog preference that stores a distance choice under "dis" in the "seek2" preferences file.
 * When a drag ends, the seek bar snaps to 0, 30, 60 or 90. onProgressChanged rejects any jump of
 * more than 100 from lastProgress by resetting to savedProgress. The value is saved only when the
 * dialog is confirmed.
 */
package com.selmero.nbike2.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.selmero.nbike2.R;

public class MySeekBarPreference1 extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {
	Context context;
	private int lastProgress = 0;
	private int savedProgress = 0;
	private SeekBar seekBar;

	public MySeekBarPreference1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected View onCreateDialogView() {
		SharedPreferences sp = context.getSharedPreferences("seek2", Context.MODE_PRIVATE);
		int saved = sp.getInt("dis", 90);
		View view = LayoutInflater.from(context).inflate(R.layout.cur_seek_bar1,
				null);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar2);
		seekBar.setProgress(saved);
		seekBar.setOnSeekBarChangeListener(this);
		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			int progress = seekBar.getProgress();
			SharedPreferences sp = context.getSharedPreferences("seek2", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("dis", progress);
			editor.commit();
		}
		super.onDialogClosed(positiveResult);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if ((progress <= (lastProgress + 100)) && progress >= (lastProgress - 100)) {
			lastProgress = progress;
		} else {
			lastProgress = savedProgress;
			// This setProgress call re-enters onProgressChanged with savedProgress, which passes
			// the check because lastProgress now equals it.
			seekBar.setProgress(lastProgress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The thresholds sit midway between steps. For example, 44 becomes 30, 46 becomes 60, and
		// anything above 75 becomes 90.
		if (lastProgress <= 15) {
			savedProgress = 0;
			lastProgress = 0;
			seekBar.setProgress(lastProgress);
		} else if (lastProgress > 15 && lastProgress <= 45) {
			savedProgress = 30;
			lastProgress = 30;
			seekBar.setProgress(lastProgress);
		} else if (lastProgress > 45 && lastProgress <= 75) {
			savedProgress = 60;
			lastProgress = 60;
			seekBar.setProgress(lastProgress);
		} else {
			savedProgress = 90;
			lastProgress = 90;
			seekBar.setProgress(lastProgress);
		}
	}
}
