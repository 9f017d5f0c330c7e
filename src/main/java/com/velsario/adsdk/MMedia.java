/*
 * Creates a Millennial Media banner for a static ad id and starts its ad request. It returns null
 * while no id is set.
 */
package com.velsario.adsdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMSDK;

public class MMedia {

	public static String mmAdId;

	public static void setMMAdId(String mm_ad_id) {
		mmAdId = mm_ad_id;
	}

	public View getMMAdLayout(Activity activity) {
		// Logs the text null when no id is set, because the value is concatenated to a string.
		Log.e("MM", ""+mmAdId);
		MMAdView view=null;
		if(mmAdId!=null){
			
		view= new MMAdView(activity);
		view.setApid(mmAdId);
		view.setId(MMSDK.getDefaultAdId());
		view.getAd();
		}
		
		return view;

	}

}
