/*
 * Declares only two static fields: an ID that starts as null and a context.
 */
package com.velsario.apppromote;

import android.content.Context;

public class DeviceID {
	private static String ID = null;
	static Context context;
}
