// Stand-in for the AdMob SDK (no registry serves it): only the members this app calls.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
	public static final AdSize BANNER = new AdSize("BANNER");
	public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE");

	final String name;

	private AdSize(String name) {
		this.name = name;
	}
}
