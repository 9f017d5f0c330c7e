// Stand-in for the AdMob SDK (no registry serves it): only the members this app calls.
// A plain text view that shows which AdMob ad was asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import standin.AdLook;

public class AdView extends TextView {

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		AdLook.style(this, 8);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		String size = adSize != null ? adSize.name : "BANNER";
		setText("AdMob " + size + " ad: " + adUnitId);
	}
}
