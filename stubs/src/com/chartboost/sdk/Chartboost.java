// Stand-in for the Chartboost SDK (no registry serves it): only the members this app calls.
// showInterstitial() puts up a plain dialog naming the network; delegate calls arrive on the
// main thread.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.AdLook;

public class Chartboost {

	private static final String LOCATION = "Default";
	private static Chartboost shared;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private ChartboostDelegate delegate;
	private String appId;

	private Chartboost() {
	}

	public static synchronized Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Activity activity, String appId, String appSignature,
			ChartboostDelegate delegate) {
		this.activity = activity;
		this.appId = appId;
		this.delegate = delegate;
	}

	/**
	 * Only logs here; the real Chartboost SDK reports the session to its servers.
	 */
	public void startSession() {
		Log.i("Chartboost", "Session started for app " + appId);
	}

	public void showInterstitial() {
		final Activity a = activity;
		final ChartboostDelegate d = delegate;
		if (a == null || d == null) {
			Log.w("Chartboost", "showInterstitial before onCreate");
			return;
		}
		mainHandler.post(new Runnable() {
			public void run() {
				if (!d.shouldDisplayInterstitial(LOCATION)) {
					return;
				}
				Dialog dialog = AdLook.dialog(a, "Chartboost interstitial");
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface di) {
						d.didCloseInterstitial(LOCATION);
						d.didDismissInterstitial(LOCATION);
					}
				});
				dialog.show();
				d.didShowInterstitial(LOCATION);
			}
		});
	}

	/**
	 * Only logs here; the real Chartboost SDK fetches and keeps an interstitial for the location
	 * so a later show can display it.
	 */
	public void cacheInterstitial(String location) {
		Log.i("Chartboost", "Caching interstitial for " + location);
	}
}
