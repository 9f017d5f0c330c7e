/*
 * Sends each ad request to one network. Banner calls read the PROVIDER name from default shared
 * preferences and fall back to AdMob or Amazon. Interstitial calls go to Chartboost by
 * PROVIDER_INT, or to AdMob or Amazon by store type. startAdFiltering starts the
 * AdControlConnection thread that fills those preferences, so a layout built before that thread
 * finishes sees an empty provider and takes the default branch. The full-screen interstitial
 * objects are kept in fields, so loading, the ready check and showing have to go through the same
 * AdStart instance, in that order.
 */
package com.velsario.adsdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

/**
 * Chooses banner and interstitial networks from the provider names that AdControlConnection
 * stored in preferences.
 */
public class AdStart {

	/**
	 * Base address that AdControlConnection hands to ConnectionUrl when it builds the request URL.
	 */
	public static final String AD_SERVER_URL = "http://ads.example:8080/AdControlService/ser";

	/**
	 * Banner provider names are matched case-insensitively against the stored PROVIDER value in
	 * getAdLayout, while CHARTBOOST_INT is matched exactly in getInterstitialAds.
	 */
	public static String ADMOB = "ADMOB";
	public static String MMEDIA = "MM";
	public static String INMOBI = "INMOBI";
	public static String SMAATO = "SMAATO";
	public static String INNERACTIVE = "INNERACTIVE";
	public static String BUZZCITY = "BUZZCITY";
	public static String LEADBOLT_INT = "LEADBOLT";
	public static String CHARTBOOST_INT = "CHARTBOOST";
	public static String TAPIT_INT = "TAPIT";

	/**
	 * Store type strings are compared with equals, so the caller's value has to match in case.
	 */
	public static String APP_STORE_GOOGLE = "Google";
	public static String APP_STORE_SAMSUNG = "Samsung";
	public static String APP_STORE_AMAZON = "Amazon";
	Admob admob;
	InterstitialCallback interstitialCallback;
	AmazonAd amazonAd;
	AmazonAd amazonBannerAd;

	/**
	 * The request carries appName with ".NEW" appended, and the method returns at once; the reply
	 * reaches preferences later, from the worker thread.
	 */
	public void startAdFiltering(String appName, Activity context) {
		AdControlConnection ad = new AdControlConnection(context,
				"ADS_DISTRIBUTION", appName + ".NEW");
		ad.start();
	}
	
	public void getAdLayout(Activity context, String Admob_adSize,
			AdSize adMob_adType, String storeType, ViewGroup addLayout) {

		String provider = getRecordStore("PROVIDER", context);
		getAdLayout(provider, context, Admob_adSize, adMob_adType, storeType,
				addLayout);
	}

	/**
	 * Passes a null AdSize, which the default branch of the main overload turns into SMART_BANNER.
	 */
	public void getAdLayout(Activity context, String Admob_adSize, String storeType, ViewGroup addLayout) {
		
			String provider = getRecordStore("PROVIDER", context);
			getAdLayout(provider, context, Admob_adSize,null, storeType, addLayout);
	}
	
	public void getAdLayoutOne(String name,Activity context, String admob_adSize, String storeType, ViewGroup addLayout) {
		getAdLayout(name, context, admob_adSize, null, storeType, addLayout);
	}

	/**
	 * name, admob_adSize and StoreType must be non-null, since methods are called on each of them.
	 * A named network is chosen only for the small size and only when its static id is set;
	 * BuzzCity instead needs a non-zero partnerId. Otherwise InnerActive serves a large
	 * InnerActive request, Amazon serves a small Amazon-store request, and AdMob serves the rest.
	 * Example: name "inmobi", Inmobi.inMobiId null, size "Small" and store "Google" end in an
	 * AdMob banner.
	 */
	public void getAdLayout(String name, Activity context,
			String admob_adSize, AdSize adMob_adType, String StoreType,
			ViewGroup addLayout) {
		View v = null;

		Log.e("AD_PROVIDER", name + admob_adSize + MMedia.mmAdId);

		// admob_adSize is compared by value with Admob.SMALL_AD. Each network also needs its static
		// id set, otherwise the default branch is used.
		if (name.equalsIgnoreCase(MMEDIA) && (MMedia.mmAdId != null)
				&& (admob_adSize.equals(Admob.SMALL_AD))) {
			MMedia mm = new MMedia();
			v = mm.getMMAdLayout(context);

			if (v != null) {
				addLayout.addView(v);
			}
		} else if (name.equalsIgnoreCase(INMOBI) && (Inmobi.inMobiId != null)
				&& (admob_adSize.equals(Admob.SMALL_AD))) {
			Inmobi inmobi = new Inmobi();
			v = inmobi.getInMobiLayout(context);
			if (v != null) {
				addLayout.addView(v);
			}

		} else if (name.equalsIgnoreCase(SMAATO)
				&& (Smaato.adSpaceId != null) && (Smaato.publisherId != null)
				&& (admob_adSize.equals(Admob.SMALL_AD))) {
			Smaato smaato = new Smaato();
			v = smaato.getSmaatoLayout(context);
			if (v != null) {
				addLayout.addView(v);
			}
		} else if (name.equalsIgnoreCase(INNERACTIVE)
				&& (InnerActive.appId != null)
				&& (admob_adSize.equals(Admob.SMALL_AD))) {
			InnerActive inner = new InnerActive();
			v = inner.getInnerActiveLayout(context);
			if (v != null) {
				addLayout.addView(v);
			}
		} else if (name.equalsIgnoreCase(BUZZCITY)
				&& (BuzzCity.partnerId != 0) && (admob_adSize.equals(Admob.SMALL_AD))) {
			Log.e("BuzzCity", "Buzzcity");
			BuzzCity inner = new BuzzCity();
			v = inner.getBuzzCityAdLayout(context);
			if (v != null) {
				addLayout.addView(v);
			}
		} else {
			// Among the calls below, only the AdMob one takes adMob_adType, so this default
			// matters only on that path.
			if (adMob_adType == null) {
				adMob_adType = AdSize.SMART_BANNER;
			}

			if (admob_adSize.equals(Admob.LARGE_AD)
					&& name.equalsIgnoreCase(INNERACTIVE)) {

				InnerActive inner = new InnerActive();
				v = inner.getLargeInnerActiveLayout(context);

				if (v != null) {
					addLayout.addView(v);
				}
			} else if (StoreType.equals(APP_STORE_AMAZON)
					&& admob_adSize.equals(Admob.SMALL_AD)) {
				Log.e("AD_PROVIDER", "Amazon Small");

				// AmazonAd is given the container itself instead of returning a view, and the
				// instance is kept so that onDistroyBannerAds can tear it down.
				amazonBannerAd = new AmazonAd();
				amazonBannerAd.getAdLayout(context, addLayout);

			} else {
				Log.e("AD_PROVIDER", "Admob Small");
				Admob admob = new Admob();
				v = admob.getAdLayout(context, admob_adSize, adMob_adType);
				if (v != null) {
					addLayout.addView(v);
				}
			}

		}
	}

	/**
	 * The provider check is exact, and only Chartboost is handled. The callback passed is whatever
	 * setInterstitialCallback stored before this call, or null if it was never called.
	 */
	public void getInterstitialAds(Activity context) {

		String provider = getRecordStore("PROVIDER_INT", context);

		if (provider != null && provider.equals(CHARTBOOST_INT)) {

			ChartboostInterstitial ch = new ChartboostInterstitial();
			ch.getChartBoostInterstitial(context,interstitialCallback);

		} else {
			Log.e("ADSDK", "PROVIDER_INT not defined Defult is null");
		}
	}

	/**
	 * Starts loading and keeps the ad object in amazonAd or admob. Every store other than Amazon,
	 * Samsung included, loads through AdMob.
	 */
	public void getInterstitialFullScreenAds(Activity context, String storeType) {

		if (storeType.equals(APP_STORE_AMAZON)) {
			amazonAd = new AmazonAd();
			amazonAd.getInterstitialAd(context, this);

		} else {
			admob = new Admob();
			admob.getInterstitialAd(context);
		}

	}

	/**
	 * Samsung reports ready without checking any ad. A following interstitialFullScreenShow for
	 * Samsung goes to the AdMob branch and does nothing unless admob was loaded earlier.
	 */
	public boolean isInterstitialFullScreenAdsReady(String storeType) {

		if (storeType.equals(APP_STORE_AMAZON)) {
			return amazonAd != null && amazonAd.isInterstitialAdsReady();

		} else if (storeType.equals(APP_STORE_SAMSUNG)) {
			return true;
		} else {
			return admob != null && admob.isInterstitialAdsReady();
		}
	}

	public void interstitialFullScreenShow(String storeType) {

		if (storeType.equals(APP_STORE_AMAZON)) {
			if (amazonAd != null) {
				amazonAd.isInterstitialAdsShow();

			}
		}

		else {
			if (admob != null) {
				admob.isInterstitialAdsShow();
			}
		}

	}

	/**
	 * Only the Amazon banner kept by getAdLayout is torn down; for any other store type this does
	 * nothing.
	 */
	public void onDistroyBannerAds(String storeType) {

		if (storeType.equals(APP_STORE_AMAZON)) {
			if (amazonBannerAd != null) {
				amazonBannerAd.onDistroy();

			}
		}
	}

	private void addRecordStore(String sharedkey, String sharedname,
			Activity context) {
		SharedPreferences preferances = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor pEdit = preferances.edit();
		pEdit.putString(sharedkey, sharedname);
		pEdit.commit();

	}

	/**
	 * Falls back to the empty string, so provider names read here are never null.
	 */
	private String getRecordStore(String sharedkey, Activity context) {
		SharedPreferences preferances = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferances.getString(sharedkey, "");
	}
	
	public void setInterstitialCallback(InterstitialCallback interstitialCallback) {
		this.interstitialCallback = interstitialCallback;
	}

}
