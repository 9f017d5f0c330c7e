// Stand-in for the Chartboost SDK (no registry serves it): only the members this app calls.
// The app subclasses this anonymously; only the callbacks the stand-in makes are declared.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {

	public abstract boolean shouldDisplayInterstitial(String location);

	public abstract void didShowInterstitial(String location);

	public abstract void didCloseInterstitial(String location);

	public abstract void didDismissInterstitial(String location);
}
