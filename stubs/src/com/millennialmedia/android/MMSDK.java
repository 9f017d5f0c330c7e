// Stand-in for the Millennial Media SDK (no registry serves it): only the members this app calls.
package com.millennialmedia.android;

public final class MMSDK {

	private static final int DEFAULT_AD_ID = 0x00AD0001;

	private MMSDK() {
	}

	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
