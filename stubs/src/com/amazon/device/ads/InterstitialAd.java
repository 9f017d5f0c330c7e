// Stand-in for the Amazon Mobile Ads SDK (no registry serves it): only the members this app calls.
// showAd() puts up a plain dialog naming the network; the ad is showing until it is dismissed.
package com.amazon.device.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.AdLook;

public class InterstitialAd implements Ad {

	private final Activity activity;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private DefaultAdListener listener;
	private boolean loaded;
	private boolean showing;

	public InterstitialAd(Activity activity) {
		this.activity = activity;
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		final boolean fail = AdRegistration.appKey == null || showing;
		final String reason = showing ? "An interstitial ad is currently showing"
				: "No app key registered";
		mainHandler.post(new Runnable() {
			public void run() {
				if (!fail) {
					loaded = true;
				}
				if (listener == null) {
					return;
				}
				if (fail) {
					listener.onAdFailedToLoad(InterstitialAd.this, new AdError(1, reason));
				} else {
					listener.onAdLoaded(InterstitialAd.this, new AdProperties("INTERSTITIAL"));
				}
			}
		});
	}

	public void showAd() {
		if (!loaded || showing) {
			Log.w("AmazonAds", "No interstitial ad ready to show");
			return;
		}
		loaded = false;
		showing = true;
		Dialog dialog = AdLook.dialog(activity, "Amazon interstitial");
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				showing = false;
				if (listener != null) {
					listener.onAdDismissed(InterstitialAd.this);
				}
			}
		});
		dialog.show();
	}
}
