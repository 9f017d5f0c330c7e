package com.velsario.adsdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

/**
 * Shows a Chartboost interstitial using the static id and signature. Show and close events are
 * reported to an optional InterstitialCallback.
 */
public class ChartboostInterstitial {
	String TAG="CHARTBOOST";
	public static String chartboostInterstitialAdId;
	public static String chartboostInterstitialSignature;
	Chartboost cb;
	InterstitialCallback interstitialCallback;
	  Activity activity;
	/**
	 * Both values are static and must be set before getChartBoostInterstitial, or it only logs.
	 */
	public static void setChartboostInterstitialId(String chartboostId,
			String chartboostSig) {
		chartboostInterstitialAdId = chartboostId;
		chartboostInterstitialSignature = chartboostSig;
	}

	public void getChartBoostInterstitial(Activity activity,
			InterstitialCallback interstitialCallback) {
		
		if (chartboostInterstitialAdId != null
				&& chartboostInterstitialSignature != null) {
			// The activity and callback are stored only when both ids are present.
			this.activity = activity;

			Log.e(TAG, "CHARTBOOST Ineterstitial ad is loaded");
			this.interstitialCallback = interstitialCallback;
			/*
			 * Configure Chartboost. The first is your App ID, the second is
			 * your App Signature.
			 */

			
			cb = Chartboost.sharedChartboost();
			// The shared instance is configured with id, signature and delegate before the session
			// starts and the interstitial is requested.
			cb.onStart(activity);
			cb.onCreate(activity,//Context
					chartboostInterstitialAdId, //This is the AppId
					chartboostInterstitialSignature, //This is the AppSignature
					chartBoostDelegate//The delegate used by this Activity
					);
			
			cb.startSession();
			
		    cb.showInterstitial();
			
		} else {
			Log.e("CHARTBOOST", "CHARTBOOST Ineterstitial id is not defiend");

		}

	}

	/**
	 * Allows every interstitial request and display, including in the first session. Blocks the
	 * more-apps page and its loading view.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate(){
		/**
		 * Allows the Chartboost interstitial to be displayed.
		 *
		 * @param location The location for the Chartboost impression type.
		 * @return boolean Whether or not to allow the interstitial to be displayed.
		 */
		public boolean shouldDisplayInterstitial(String location) {		
	    	Log.i(TAG, "shouldDisplayInterstitial " + location + "'?");
	        return true; }

		/**
		 * Allows the Chartboost interstitial to be requested.
		 *
		 * @param location The location for the Chartboost impression type.
		 * @return boolean Whether or not to allow the interstitial to be requested.
		 */
		public boolean shouldRequestInterstitial(String location) {
	    	Log.i(TAG, "shouldRequestInterstitial " + location + "'?");
	        return true; }

		/**
		 * Called after an interstitial has been loaded from the Chartboost API
		 * servers and cached locally.
		 *
		 * @param location The location for the Chartboost impression type.
		 */
	    public void didCacheInterstitial(String location) {
	        Log.i(TAG, "didCacheInterstitial " + location + "' CACHED");
	    }

	    /**
	     * Called after an interstitial has attempted to load from the Chartboost API
	     * servers but failed.
	     *
	     * @param location The location for the Chartboost impression type.
	     */
	    public void didFailToLoadInterstitial(String location) {
	        Log.i(TAG, "didFailToLoadInterstitial '" + location + "' REQUEST");
	    }

	    /**
	     * Called after an interstitial has been dismissed; caches the next one.
	     *
	     * @param location The location for the Chartboost impression type.
	     */
	    public void didDismissInterstitial(String location) {
	    	// cb is already assigned here, because the delegate is only registered after cb is set
	    	// in getChartBoostInterstitial. Another interstitial is cached for the same location.
	    	cb.cacheInterstitial(location);
	        Log.i(TAG, "didDismissInterstitial '" + location + "' REQUEST");
	    }
	    
	    /**
	     * Called after an interstitial has been closed.
	     *
	     * @param location The location for the Chartboost impression type.
	     */
	    public void didCloseInterstitial(String location) {
	    	// Guarded because the caller may pass a null callback.
	    	if(interstitialCallback!=null)
	    		interstitialCallback.onCancel();
	        Log.i(TAG, "didCloseInterstitial '" + location + "' REQUEST");
	    }

	    /**
	     * Called after an interstitial has been clicked.
	     *
	     * @param location The location for the Chartboost impression type.
	     */
	    public void didClickInterstitial(String location) {
	     
	        Log.i(TAG, "didClickInterstitial '" + location + "' REQUEST");
	    }

	    /**
	     * Called after an interstitial has been displayed on the screen.
	     *
	     * @param location The location for the Chartboost impression type.
	     */
	    public void didShowInterstitial(String location) {
	    	// Guarded because the caller may pass a null callback.
	    	if(interstitialCallback!=null)
	    		interstitialCallback.onShow();
	        Log.i(TAG, "didShowInterstitial '" + location + "' REQUEST");
	    }

	    /**
	     * Called after a redirect attempt has failed.
	     *
	     * @param location The url that failed to load.
	     */
	    public void didFailToLoadUrl(String location) {
	        Log.i(TAG, "didFailToLoadUrl '" + location + "' REQUEST");
	    }
	    
	    /**
	     * Prevents the Chartboost loading view from being displayed for more apps.
	     *
	     * @return boolean Whether to show the loading view for more apps.
	     */
	    public boolean shouldDisplayLoadingViewForMoreApps() {
	        Log.i(TAG, "shouldDisplayLoadingViewForMoreApps REQUEST");
	        
	        // Returning false suppresses the loading view for the more-apps page.
	        return false; }
	    
	    /**
	     * Prevents the more apps page from being requested.
	     *
	     * @return boolean Whether to request the more apps page.
	     */
	    public boolean shouldRequestMoreApps() {
	        Log.i(TAG, "shouldRequestMoreApps REQUEST");
	        return false; }
	    
	    /**
	     * Prevents the Chartboost "more apps" from being displayed.
	     *
	     * @return boolean Whether or not to allow the more apps to be displayed.
	     */
	    public boolean shouldDisplayMoreApps() {
	        Log.i(TAG, "shouldDisplayMoreApps REQUEST");
	        return false; }

	    /**
	     * Called after the more apps page has attempted to load from the
	     * Chartboost API servers but failed.
	     *
	     */
	    public void didFailToLoadMoreApps() {
	        Log.i(TAG, "didFailToLoadMoreApps REQUEST");
	    }

	    /**
	     * Called after the more apps page has been loaded from the Chartboost
	     * API servers and cached locally.
	     *
	     */
	    public void didCacheMoreApps() {
	        Log.i(TAG, "didCacheMoreApps REQUEST");
	    }

	    /**
	     * Called after the more apps page has been dismissed.
	     *
	     */
	    public void didDismissMoreApps() {
	        Log.i(TAG, "didDismissMoreApps REQUEST");
	    }

	    /**
	     * Called after the more apps page has been closed.
	     *
	     */
	    public void didCloseMoreApps() {
	        Log.i(TAG, "didCloseMoreApps REQUEST");
	    }

	    /**
	     * Called after the more apps page has been clicked.
	     *
	     */
	    public void didClickMoreApps() {
	        Log.i(TAG, "didClickMoreApps REQUEST");
	    }

	    /**
	     * Called after the more apps page has been displayed on the screen.
	     *
	     */
	    public void didShowMoreApps() {
	        Log.i(TAG, "didShowMoreApps REQUEST");
	    }
	    
	    /**
	     * Allows the Chartboost interstitial to be requested in the first session.
	     *
	     * @return boolean Whether to allow the interstitial to be requested in the first session.
	     */
	    public boolean shouldRequestInterstitialsInFirstSession() {
	        Log.i(TAG, "shouldRequestInterstitialsInFirstSession REQUEST");
	           return true; }

	};

}
