/*
 * Activity without a layout that handles a tap on a promotion notification: it opens the intent's
 * data URI, reports the click to the server on a ServiceThread, counts the click per promoted
 * package, then finishes.
 */
package com.velsario.apppromote;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;

import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.ds.AppPromoteData;
import com.velsario.apppromote.network.NetworkCallBack;
import com.velsario.apppromote.network.ServiceThread;

public class ClickIntentRecieverActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    Log.e("NotificationClicked", "");
	    
	    Intent i = new Intent(Intent.ACTION_VIEW, getIntent().getData());
	    startActivity(i);
	    
	    // The launching intent must carry a serializable AppPromoteData under "PromotionData"; the
	    // next line dereferences it.
	    AppPromoteData data = (AppPromoteData) getIntent().getSerializableExtra("PromotionData");
	    
	    // Begins with "&" so it can be appended to an existing query string.
	    String postData = "&campaignid=" + data.getCampaignName() + "&promotedid=" + data.getPromotionId();
	    
	    ServiceThread thread = new ServiceThread(new NetworkCallBack(getApplicationContext()), AppPromoteConstants.NETWORK_CALL_LOG_NOTIFICATION_CLICKED, getApplicationContext(), postData, null);
	    thread.start();
	    
	    logClickNotification(data);
	    
	    finish();
	    
	    
	  }
	
	/**
	 * Counts live in a separate "NOTIFICATION_CLICKS" file keyed by package name; a missing key
	 * reads as 0, so the first click stores 1.
	 */
	public void logClickNotification(AppPromoteData data) {
		
		SharedPreferences sp = getApplicationContext().getSharedPreferences("NOTIFICATION_CLICKS", MODE_PRIVATE);

	    int clicks = sp.getInt(data.getPromotionPackage(), 0);
	    
	    Editor ed = sp.edit();
	    
	    ed.putInt(data.getPromotionPackage(), ++clicks);
	    
	    ed.commit();
	    
	}
}
