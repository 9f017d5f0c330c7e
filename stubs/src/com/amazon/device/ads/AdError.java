// Stand-in for the Amazon Mobile Ads SDK (no registry serves it): only the members this app calls.
package com.amazon.device.ads;

public class AdError {

	private final int code;
	private final String message;

	AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
