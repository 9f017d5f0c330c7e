// Stand-in for the Millennial Media SDK (no registry serves it): only the members this app calls.
// A plain text view that shows a Millennial Media ad was asked for.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.TextView;

import standin.AdLook;

public class MMAdView extends TextView {

	private String apid;

	public MMAdView(Activity activity) {
		super(activity);
		AdLook.style(this, 8);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void getAd() {
		setText("Millennial Media ad: " + apid);
	}
}
