// Stand-in for the InMobi SDK (no registry serves it): only the members this app calls.
// A plain text view that shows an InMobi ad was asked for.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.widget.TextView;

import standin.AdLook;

public class IMAdView extends TextView {

	private final int adSize;
	private final String appId;
	private IMAdRequest request;
	private int refreshInterval;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
		this.adSize = adSize;
		this.appId = appId;
		AdLook.style(this, 8);
	}

	public void setIMAdRequest(IMAdRequest request) {
		this.request = request;
	}

	public void loadNewAd(IMAdRequest request) {
		this.request = request;
		loadNewAd();
	}

	public void loadNewAd() {
		String test = request != null && request.testMode ? " (test)" : "";
		setText("InMobi ad (size " + adSize + ")" + test + ": " + appId);
	}

	public void setRefreshInterval(int seconds) {
		this.refreshInterval = seconds;
	}
}
