// Stand-in for the Amazon Mobile Ads SDK (no registry serves it): only the members this app calls.
package com.amazon.device.ads;

import android.util.Log;

public final class AdRegistration {

	static volatile String appKey;

	private AdRegistration() {
	}

	public static void enableTesting(boolean enable) {
		Log.i("AmazonAds", "enableTesting " + enable);
	}

	public static void setAppKey(String key) {
		appKey = key;
	}
}
