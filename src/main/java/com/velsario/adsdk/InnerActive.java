/*
 * Builds Inneractive ad views from one static app id, either a banner or a rectangle. Both are
 * centred horizontally and created with the same value 60. Each returns null while no id is set.
 */
package com.velsario.adsdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.inneractive.api.ads.InneractiveAd;

public class InnerActive {
	public static String appId;

	public static void setInnerActiveId(String appIds) {
		appId = appIds;

	}

	public View getInnerActiveLayout(Activity activity) {
		InneractiveAd ad = null;
		if(appId!=null){
		ad = new InneractiveAd(activity, appId,
				InneractiveAd.IaAdType.Banner, 60);
		ad.setGravity(Gravity.CENTER_HORIZONTAL);}
		return ad;

	}
	/**
	 * Differs from getInnerActiveLayout only in the ad type it passes.
	 */
	public View getLargeInnerActiveLayout(Activity activity) {
		InneractiveAd ad = null;
		if(appId!=null){
		ad = new InneractiveAd(activity, appId,
				InneractiveAd.IaAdType.Rectangle, 60);
		ad.setGravity(Gravity.CENTER_HORIZONTAL);}
		return ad;

	}

}
