/*
 * Builds AdMob banner views and loads one interstitial ad. The ad unit ids are static and shared
 * by all instances, so the setters have to run before any ad is requested. A non-empty FILTERID
 * stored by AdControlConnection takes the place of the static banner ids. The loaded interstitial
 * is kept per instance and read by the ready and show methods.
 */
package com.velsario.adsdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Admob {

	public static String largeAdId;
	public static String smallAdId;
	public static String interstitialAdId;
	
	public static String LARGE_AD = "Large";
	public static String SMALL_AD = "Small";
	public static String INTERSTITIAL_AD = "Interstitial";
	com.google.android.gms.ads.InterstitialAd interstitialAd;

	public static void setLargeAdId(String large_Ad_Id) {
		largeAdId = large_Ad_Id;
	}

	public static void setSmallAdId(String small_Ad_Id) {
		smallAdId = small_Ad_Id;
	}

	public static void setInterstitialAdId(String interstitial_Ad_Id) {
		interstitialAdId = interstitial_Ad_Id;
	}

	/**
	 * LARGE_AD gives a MEDIUM_RECTANGLE and any other size string gives a BANNER, compared
	 * case-sensitively. Example: FILTERID stored as "" and AD_SIZE "Small" give a BANNER with
	 * smallAdId. Loading starts before the caller attaches the returned view.
	 */
	public View getAdLayout(Activity context, String AD_SIZE,
			AdSize adMob_adType) {
		AdView adView;

		String id = getRecordStore("FILTERID", context);

		if (AD_SIZE.equals(LARGE_AD)) {

			if (id != null && !id.equalsIgnoreCase("")) {
				adView = new com.google.android.gms.ads.AdView(context);
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				adView.setAdUnitId(id);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);

			} else {
				adView = new com.google.android.gms.ads.AdView(context);
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				adView.setAdUnitId(largeAdId);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}

		} else {

			if (id != null && !id.equalsIgnoreCase("")) {
				adView = new com.google.android.gms.ads.AdView(context);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(id);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} else {
				adView = new com.google.android.gms.ads.AdView(context);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(smallAdId);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}
		return adView;
	}

	/**
	 * When interstitialAdId is null, the field keeps its previous value and null is returned;
	 * otherwise a new ad replaces the field and starts loading.
	 */
	public com.google.android.gms.ads.InterstitialAd getInterstitialAd(
			Activity context) {

		if (interstitialAdId != null) {
			interstitialAd = new com.google.android.gms.ads.InterstitialAd(
					context);
			interstitialAd.setAdUnitId(interstitialAdId);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);

			return interstitialAd;

		} else {
			Log.e("Admob", "interstitialAdId id not defined");
			return null;
		}
	}

	public void addRecordStore(String sharedkey, String sharedname,
			Activity context) {
		SharedPreferences preferances = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor pEdit = preferances.edit();
		pEdit.putString(sharedkey, sharedname);
		pEdit.commit();

	}

	public String getRecordStore(String sharedkey, Activity context) {
		SharedPreferences preferances = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferances.getString(sharedkey, "");
	}

	/**
	 * Stays false until the ad from getInterstitialAd finishes loading, and is false when none was
	 * requested on this instance.
	 */
	public boolean isInterstitialAdsReady() {

		
		if(interstitialAd!=null){
			return interstitialAd.isLoaded();
		}else
			return false;

	}

	/**
	 * Does not check readiness itself, so callers check isInterstitialAdsReady first.
	 */
	public void isInterstitialAdsShow() {

		if(interstitialAd!=null)
		interstitialAd.show();

	}

}
