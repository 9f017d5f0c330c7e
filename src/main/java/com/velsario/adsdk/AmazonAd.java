package com.velsario.adsdk;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

/**
 * Wraps Amazon banner and interstitial ads. Banners are replaced in place as a background thread
 * requests a new ad every 30 seconds. A failed interstitial falls back to adStart with the Google
 * store.
 */
public class AmazonAd {

	private AdLayout currentAdView, nextAdView;
	ViewGroup adViewContainer;
	static String APP_KEY;
	InterstitialAd interstitialAd;
	Activity activity;
	Admob admob;
	private static final String LOG_TAG = "AMZON AD SDK";
	RefreshRate ref;
	public static String LARGE_AD = "Large";
	public static String SMALL_AD = "Small";
	public static String INTERSTITIAL_AD = "Interstitial";
	/**
	 * AD_STATE is 0 before any request, adload (1) after getInterstitialAd starts a load, and
	 * adshow (2) after isInterstitialAdsShow. The failure listener uses it to choose between
	 * fetching and showing a fallback.
	 */
	int AD_STATE=0;
	int adload = 1;
	int adshow=2;
	AdStart adStart;
	
	volatile boolean refresh = true;
	/**
	 * Set the Amazon AppKey Id
	 * 
	 * @param APP_KEYS
	 */
	public static void setBannerAdsAppKey(String APP_KEYS) {
		// APP_KEY is static and shared by every instance. Until it is set, getAdLayout and
		// getInterstitialAd only log an error.
		try {
			APP_KEY = APP_KEYS;
			AdRegistration.enableTesting(false);
			AdRegistration.setAppKey(APP_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds an Amazon ad layout to the given container and starts refreshing it
	 * @param activity
	 * @param v
	 */
	public void getAdLayout(Activity activity, ViewGroup v) {
		this.activity = activity;
		adViewContainer = v;
		currentAdView = new AdLayout(activity);
		// currentAdView is created before this check, so it is non-null afterwards even when no
		// key is set and nothing is added or refreshed.
		if (APP_KEY != null) {
			v.addView(currentAdView);
			// Each call starts another refresh thread. All of them stop only once onDistroy clears
			// refresh.
			ref = new RefreshRate();
			ref.start();
		} else {
			Log.e("Amaozn", "Amazon App key not defined");
		}
		
	}

	/**
	 * Return Interstitial Ads For Android
	 * @param activity
	 * @return
	 */
	public InterstitialAd getInterstitialAd(Activity activity,AdStart adStart) {
		this.activity = activity;
		AD_STATE=0;
		this.adStart=adStart;
		interstitialAd = new InterstitialAd(activity);
		if (APP_KEY != null) {
			interstitialAd.loadAd();
			AD_STATE=adload;
			interstitialAd.setListener(new SampleInterAdListener());
		} else {
			Log.e("Amaozn", "Amazon App key not defined");
		}
		return interstitialAd;
	}

	/**
	 * True as soon as getInterstitialAd has created the object, whether or not a load has
	 * completed.
	 */
	public boolean isInterstitialAdsReady() {
		if (interstitialAd != null)
			return true;
		return false;
	}

	public void isInterstitialAdsShow() {
		if (interstitialAd != null) {
			interstitialAd.showAd();
			// The next ad is requested right after showing. State adshow means a failure of this
			// reload shows a ready fallback instead of fetching one.
			interstitialAd.loadAd();
			AD_STATE=adshow;
		} else {
			Log.e("Amaozn", "Amazon App key not defined");
		}

	}
	
	/**
	 * destroy the ads 
	 */
	public void onDistroy() {
		// The refresh loop sees this only after its current 30 second sleep. Both ad views are
		// destroyed here.
		refresh=false;
		if (currentAdView != null)
			currentAdView.destroy();
		if (nextAdView != null)
			nextAdView.destroy();

	}
	 /**
	  * The refresh thread runs this on the UI thread. The new view is added to the screen by
	  * SampleAdListener only once it has loaded. The view it replaces in nextAdView is destroyed.
	  */
	 private void loadAd() {
		 
		 if (nextAdView != null)
			 nextAdView.destroy();
		 nextAdView=null;
	        // Set up the new ad view and shows it immediately when loaded.
	        nextAdView = new AdLayout(activity);
	        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
	                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	        nextAdView.setLayoutParams(layoutParams);
	        nextAdView.setListener(new SampleAdListener());

	        nextAdView.loadAd();
	    }
    /**
     * currentAdView must have no parent here, because addView rejects a view that is already
     * attached.
     */
    private void showCurrentAd() {
       
        adViewContainer.addView(currentAdView);
    }

    /**
     * Removes the current ad view and places the next ad view in its place.
     */
    private void showNextAd() {
        // Remove the current ad view
        adViewContainer.removeView(currentAdView);

        // Swap the current and next ad views.
        AdLayout tmp = currentAdView;
        currentAdView = nextAdView;
        nextAdView = tmp;

        // Show the current ad view
        showCurrentAd();
    }
	class RefreshRate extends Thread {
		public void run() {
			// An exception, including an interrupt during sleep, is only logged, and the loop
			// carries on while refresh is true.
			while(refresh){
			try {
				// The ad view is built on the UI thread.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadAd();
					}
				});
				Log.e("AMAZON AD Refresh","CALL==============");
				// 30000 ms is 30 seconds between banner requests.
				Thread.sleep(30000);
			} catch (Exception e) {
				e.printStackTrace();

			}
			}
		}
	}
	
	class SampleAdListener extends DefaultAdListener {

	        /**
	         * This event is called once an ad loads successfully.
	         */
	        @Override
	        public void onAdLoaded(Ad ad, AdProperties adProperties) {
	            Log.i(LOG_TAG, adProperties.getAdType().toString() + " ad loaded successfully.");
	            // An existing current view is removed and replaced. Otherwise the loaded view is
	            // simply added.
	            if (currentAdView != null) {
	                showNextAd();
	            } else {
	                // If there is no current ad view, then the next ad becomes the current ad view.
	                currentAdView = nextAdView;
	                nextAdView = null;
	                showCurrentAd();
	            }

	        }

	        /**
	         * This event is called if an ad fails to load.
	         */
	        @Override
	        public void onAdFailedToLoad(Ad ad, AdError error) {
	            Log.w(LOG_TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: "
	                    + error.getMessage());

	        }

	        /**
	         * This event is called after a rich media ad has expanded.
	         */
	        @Override
	        public void onAdExpanded(Ad ad) {
	            Log.i(LOG_TAG, "Ad expanded.");

	        }

	        /**
	         * This event is called after a rich media ad has collapsed from an expanded state.
	         */
	        @Override
	        public void onAdCollapsed(Ad ad) {
	            Log.i(LOG_TAG, "Ad collapsed.");

	        }

	    }
	
	class SampleInterAdListener extends DefaultAdListener {

        /**
         * This event is called once an ad loads successfully.
         */
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            Log.i(LOG_TAG, adProperties.getAdType().toString() + " ad loaded successfully.");

        }

        /**
         * This event is called if an ad fails to load.
         */
        @Override
        public void onAdFailedToLoad(Ad view, AdError error) {
            Log.w(LOG_TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: "
                    + error.getMessage());
            // State adload fetches a fallback interstitial, and state adshow shows one only if it
            // is already ready. State 0 does nothing. Both calls are posted with runOnUiThread.
            if(AD_STATE==adload){
            activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					adStart.getInterstitialFullScreenAds(activity, AdStart.APP_STORE_GOOGLE);
					
				}
			});}
            else if(AD_STATE==adshow){
            	if(adStart.isInterstitialFullScreenAdsReady(AdStart.APP_STORE_GOOGLE))
            		activity.runOnUiThread(new Runnable() {
        				
        				@Override
        				public void run() {
        					adStart.interstitialFullScreenShow(AdStart.APP_STORE_GOOGLE);
        					
        				}
        			});
            }

        }

        /**
         * This event is called after an interstitial is dismissed.
         */
        @Override
        public void onAdDismissed(Ad ad) {
            Log.i(LOG_TAG, "Ad has been dismissed by the user.");

        }

    }

}
