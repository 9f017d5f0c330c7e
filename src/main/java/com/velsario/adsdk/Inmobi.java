/*
 * Creates an InMobi banner view from a static id, or returns null when no id has been set.
 */
package com.velsario.adsdk;

import android.app.Activity;
import android.view.View;

import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

public class Inmobi {
	public static String inMobiId;

	public static void setInMobiId(String in_mobi_id) {
		inMobiId = in_mobi_id;
	}

	public View getInMobiLayout(Activity activity) {
		IMAdView view = null;

		if (inMobiId != null) {
			view = new IMAdView(activity, 15,
					inMobiId);
			// Set aRequest parameters

			IMAdRequest mAdRequest = new IMAdRequest();

			mAdRequest.setTestMode(false);

			view.setIMAdRequest(mAdRequest);
			// The view is loaded once with the request, given a 60 second refresh interval, and
			// then loaded again with no arguments.
			view.loadNewAd(mAdRequest);
			// Set the refresh interval for every 60sec
			view.setRefreshInterval(60);
			view.loadNewAd();
		}

		return view;
	}

}
