/*
 * ChartboostInterstitial calls onShow when its interstitial appears and onCancel when it closes.
 */
package com.velsario.adsdk;

public interface InterstitialCallback {

	public void onCancel();
	public void onShow();
}
