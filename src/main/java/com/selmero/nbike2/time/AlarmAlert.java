package com.selmero.nbike2.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;

import com.selmero.nbike2.R;

import java.io.IOException;

/**
 * Alert screen started by AlarmReceiver when the alarm fires. It vibrates and loops the default
 * alarm ringtone until the dialog is dismissed by its button or the back key.
 */
public class AlarmAlert extends Activity{
	Vibrator vibrator=null;
	MediaPlayer mediaPlayer=null;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		//系统震动
		vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 15000 ms (15 seconds) unless the dismiss button cancels it sooner.
		vibrator.vibrate(15000);   
		//系统铃声
		mediaPlayer=new MediaPlayer();
		mediaPlayer.reset();
		try {
	        mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
	        // Looping keeps the ringtone playing until AlarmDismissListener stops it.
	        mediaPlayer.setLooping(true);
		} catch (IllegalArgumentException e) {
	        e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
	        // prepare() must come after setDataSource and before start(), and it blocks until the
	        // source is ready.
	        mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
		new AlertDialog.Builder(this).setIcon(R.drawable.clock).setTitle("超时提醒!!").setMessage("你所借自行车的免费使用时间即将用完, 请尽快还车!!!")
	          .setPositiveButton("关掉他",new AlarmDismissListener(this)).setOnCancelListener(new AlarmDismissListener(this)).show();
	}
}
