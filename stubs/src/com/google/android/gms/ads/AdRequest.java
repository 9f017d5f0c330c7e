// Stand-in for the AdMob SDK (no registry serves it): only the members this app calls.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
