// Stand-in for the InMobi SDK (no registry serves it): only the members this app calls.
package com.inmobi.androidsdk;

public class IMAdRequest {

	boolean testMode;

	public IMAdRequest() {
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
}
