/*
 * Lets the user pick a rental length and shows its estimated fee as it changes. The picker starts
 * at 1:20 in 24-hour mode; TimeChangedListener recomputes the fee on each change, and
 * StartCountDownListener passes the chosen time to the countdown screen. Two back presses within
 * two seconds exit the process.
 */
package com.selmero.nbike2.time;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.selmero.nbike2.R;

public class CountDownTimeActivity extends Activity {
	
	TimePicker timePicker;
	TextView moneyView;
    Button enableButton;
 	
    long totalSeconds = 0;
    long totalMillis = 0;
    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long lastBackPressTime=0;
    
    /**
     * The first 90 minutes are free, then each started hour costs 1: 150 minutes gives 60/60 = 1
     * with no remainder, so 1; 151 adds 1 for the remainder, so 2.
     */
    static String calculateCost(int totalMinutes){
      
 	   int costMoney;
 	   
 	   if(totalMinutes <=90)
 	   {
 		   costMoney = 0;
 	   }
 	   else{
 		  costMoney = (totalMinutes - 90)/ 60;
 		  if(((totalMinutes - 90) % 60)>0)
 			 costMoney++;
 	   }
 	   return String.valueOf(costMoney);
    }
 
    
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.count_time);
		
		TextView msgView = (TextView)this.findViewById(R.id.txtMsg);
		msgView.setText("注意:90分钟内免费，超过90分钟后，按每小时1元计费(不足1小时的按1小时计)。以下估算，仅供参考!");    
		
		moneyView = (TextView)this.findViewById(R.id.txtMoney);
		
		timePicker = (TimePicker)this.findViewById(R.id.timePicker1);
		timePicker.setIs24HourView(true);
		// 初始化时间
		timePicker.setCurrentHour(1);
		timePicker.setCurrentMinute(20);
		
		// Shows the fee for the initial 80 minutes, which is 0, before any change.
		moneyView.setText(calculateCost(timePicker.getCurrentHour()*60 + timePicker.getCurrentMinute())+"元");
		// 为时间控件绑定监听器
		timePicker.setOnTimeChangedListener(new TimeChangedListener(this));
		
		enableButton = (Button)findViewById(R.id.btn_clock_enable);
		enableButton.setOnClickListener(new StartCountDownListener(this));

	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && 
				(event.getAction() == KeyEvent.ACTION_DOWN)) {
			
			if((System.currentTimeMillis() - lastBackPressTime) > 2000){
				Toast.makeText(getApplicationContext(), "再按一次退出珠海公共自行车", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return true;
			}
			else{
				this.finish();
				// Ends the whole process, not only this screen.
				System.exit(0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
