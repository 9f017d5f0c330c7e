// Stand-in for Google Play services (no registry serves it): only what this app and the other
// stand-ins use. Holds the best score submitted to each leaderboard.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

	public final Map<String, Long> bestScores = new HashMap<String, Long>();
}
