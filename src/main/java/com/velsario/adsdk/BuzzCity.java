/*
 * Builds a BuzzCity graphical banner, requested at 320x50, inside an ImageView. The partner id is
 * static and shared by every instance. While the id is 0, no client or view is created and null is
 * returned.
 */
package com.velsario.adsdk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import buzzcity.android.sdk.BCAdsClientBanner;

public class BuzzCity {
	/**
	 * 0 means unset. getBuzzCityAdLayout returns null until a non-zero id is given.
	 */
	public static int partnerId=0;
	public static void setBuzzCityPartnerId(int partnerid) {
		partnerId=partnerid;
		
	}
	public View getBuzzCityAdLayout(Activity activity) {
		
		ImageView view=null;
		if(partnerId!=0){
		BCAdsClientBanner graphicAdClient = new BCAdsClientBanner(partnerId,
                "mweb", "320x50", activity);
    
        view = new ImageView(activity);
        // Width fills the parent and height is a fixed 50 pixels, the same number as the height in
        // the requested size.
        LinearLayout.LayoutParams li=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50);
        view.setLayoutParams(li);
        graphicAdClient.getGraphicalAd(view);
		}
		return view;
	}
}
