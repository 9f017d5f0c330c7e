// Stand-in for the Amazon Mobile Ads SDK (no registry serves it): only the members this app calls.
package com.amazon.device.ads;

public class AdProperties {

	private final String adType;

	AdProperties(String adType) {
		this.adType = adType;
	}

	public String getAdType() {
		return adType;
	}
}
