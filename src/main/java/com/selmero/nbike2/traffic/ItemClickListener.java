/*
 * Opens a web page for a tapped row of the traffic list. Positions 0 to 4 each send their own
 * fixed address under the "URL" key to WebActivity, in the same order as the rows TrafficActivity
 * adds, and positions outside that range start nothing.
 */
package com.selmero.nbike2.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener{
	final TrafficActivity activity;
	
	/**
	 * One Intent and one Bundle serve every click; each click sets the target class and overwrites
	 * the "URL" entry before starting, so only that entry differs between rows.
	 */
	Intent intent;
    Bundle bundle;
	  
	ItemClickListener(TrafficActivity trafficActivity) {
		super();
		this.activity = trafficActivity;
		intent = new Intent();
        bundle = new Bundle();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		
		switch(position){
		case 0:
		   intent.setClass(activity, WebActivity.class);
		   bundle.putString("URL", "http://www.zhgjjt.com/bus-ggDetail.php?ID=265");
		   intent.putExtras(bundle);
		   activity.startActivity(intent);	
		   break;
		case 1:
		   intent.setClass(activity, WebActivity.class);
		   bundle.putString("URL", "http://www.zhairport.com/airtime.html?n=31ugx");
		   intent.putExtras(bundle);
		   activity.startActivity(intent);	
		   break;
		case 2:
		   intent.setClass(activity, WebActivity.class);
		   bundle.putString("URL", "http://www.zhairport.com/airinfo_output.html?n=kmj9a");
		   intent.putExtras(bundle);
		   activity.startActivity(intent);
		   break;
		case 3:
		   intent.setClass(activity, WebActivity.class);
		   bundle.putString("URL", "http://www.zhairport.com/airinfo_input.html?n=plz3z");
		   intent.putExtras(bundle);
		   activity.startActivity(intent);
		   break;
		case 4:
		   intent.setClass(activity, WebActivity.class);
		   bundle.putString("URL", "http://www.zhjzg.com/ship.asp?id=2");
		   intent.putExtras(bundle);
		   activity.startActivity(intent);	
		   break;
		default:
			break;
		}
		
	}

}
