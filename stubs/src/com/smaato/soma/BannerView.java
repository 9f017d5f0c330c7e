// Stand-in for the Smaato SDK (no registry serves it): only the members this app calls.
// A plain text view that shows a Smaato banner was asked for.
package com.smaato.soma;

import android.app.Activity;
import android.widget.TextView;

import standin.AdLook;

public class BannerView extends TextView {

	private final AdSettings adSettings = new AdSettings();
	private boolean autoReload;

	public BannerView(Activity activity) {
		super(activity);
		AdLook.style(this, 8);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void asyncLoadNewBanner() {
		setText("Smaato " + adSettings.adType + " ad: publisher " + adSettings.publisherId
				+ ", adspace " + adSettings.adspaceId);
	}

	public void setAutoReloadEnabled(boolean enabled) {
		this.autoReload = enabled;
	}
}
