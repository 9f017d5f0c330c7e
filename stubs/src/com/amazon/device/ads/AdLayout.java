// Stand-in for the Amazon Mobile Ads SDK (no registry serves it): only the members this app calls.
// A plain text view that shows an Amazon banner was asked for. It may be created and loaded off
// the main thread; the listener is called on the main thread.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import standin.AdLook;

public class AdLayout extends TextView implements Ad {

	private volatile DefaultAdListener listener;
	private volatile boolean destroyed;

	public AdLayout(Activity activity) {
		super(activity);
		AdLook.style(this, 8);
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		setText("Amazon BANNER ad");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				DefaultAdListener l = listener;
				if (!destroyed && l != null) {
					l.onAdLoaded(AdLayout.this, new AdProperties("BANNER"));
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
