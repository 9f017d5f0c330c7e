// Stand-in for the AdMob SDK (no registry serves it): only the members this app calls.
// Loading finishes on the main thread; show() puts up a plain dialog naming the network.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.AdLook;

public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			Log.w("AdMob", "Interstitial not loaded yet: " + adUnitId);
			return;
		}
		// One load gives one showing.
		loaded = false;
		Dialog dialog = AdLook.dialog(context, "AdMob interstitial: " + adUnitId);
		dialog.show();
	}
}
