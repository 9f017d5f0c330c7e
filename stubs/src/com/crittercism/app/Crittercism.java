// Stand-in for the Crittercism SDK (no registry serves it): only the members this app calls.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {

	private Crittercism() {
	}

	public static void initialize(Context context, String appId) {
		Log.i("Crittercism", "initialize " + appId);
	}
}
