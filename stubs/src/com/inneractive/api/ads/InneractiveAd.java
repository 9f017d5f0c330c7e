// Stand-in for the Inneractive SDK (no registry serves it): only the members this app calls.
// A plain text view; the ad is asked for when the view is made.
package com.inneractive.api.ads;

import android.app.Activity;
import android.widget.TextView;

import standin.AdLook;

public class InneractiveAd extends TextView {

	public enum IaAdType {
		Banner, Rectangle
	}

	public InneractiveAd(Activity activity, String appId, IaAdType adType, int refreshSeconds) {
		super(activity);
		AdLook.style(this, 8);
		setText("Inneractive " + adType + " ad: " + appId);
	}
}
