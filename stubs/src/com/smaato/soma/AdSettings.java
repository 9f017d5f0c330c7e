// Stand-in for the Smaato SDK (no registry serves it): only the members this app calls.
package com.smaato.soma;

public class AdSettings {

	int adspaceId;
	int publisherId;
	AdType adType;

	AdSettings() {
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}
}
