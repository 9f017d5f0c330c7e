/*
 * Checks, under Robolectric, how the ad control connection writes its provider choices into the
 * default shared preferences and how a screen built later shows them in its banner. Each test
 * first starts StandInService and then calls Host.newProcess. The two splash tests wait until a
 * stored value appears. The third test builds AdControlConnection directly for a known and an
 * unknown app name and reads the preferences after each call.
 */
package in.velsario.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.velsario.tictactoe.HelpScreen;
import in.velsario.tictactoe.Host;
import in.velsario.tictactoe.R;
import in.velsario.tictactoe.TicTacToe;
import in.velsario.tictactoe.handler.ReferenceWrapper;
import in.velsario.tictactoe.storage.VelsarioStorage;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInService;

/** The ad control service's answers are stored, and the banners follow them. */
@RunWith(RobolectricTestRunner.class)
public class AdControlTest {

	@Before
	public void setUp() throws Exception {
		StandInService.start();
		Host.newProcess();
	}

	@Test
	public void adFilteringStoresTheProvidersAndTheNextBannerFollowsThem() throws Exception {
		TicTacToe splash = Robolectric.buildActivity(TicTacToe.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
		// The test waits until PROVIDER_INT reads CHARTBOOST and only then reads PROVIDER and
		// FILTERID, taking the first key as the sign that the service's answer has been stored.
		Host.await("the providers", () -> "CHARTBOOST".equals(prefs.getString("PROVIDER_INT", null)));
		assertEquals("ADMOB", prefs.getString("PROVIDER", null));
		assertEquals("ca-app-pub-standin/filtered", prefs.getString("FILTERID", null));

		HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		// The help screen is built after the preferences hold the filter id, and its bottom ad
		// frame shows that id; banner walks the frame down to the first TextView.
		assertEquals("AdMob BANNER ad: ca-app-pub-standin/filtered", banner(help.findViewById(R.id.bottom_adFrame)));
	}

	@Test
	public void splashStoresTheAdTypeTheServiceAnswers() throws Exception {
		TicTacToe splash = Robolectric.buildActivity(TicTacToe.class).setup().get();
		VelsarioStorage storage = ReferenceWrapper.getRef(splash).getStorage(splash);
		// AD_TYPE is kept in VelsarioStorage, not in shared preferences, so it is read through the
		// storage that ReferenceWrapper returns for the splash.
		Host.await("AD_TYPE", () -> "banner".equals(storage.getRecordObject("AD_TYPE")));
	}

	@Test
	public void anAppNameTheServiceDoesNotKnowLeavesTheStoredProviders() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Seeds values unlike the service's answer, so the next assertion proves the connection
		// overwrote them; commit writes them before setupConnection runs.
		prefs.edit().putString("PROVIDER", "INMOBI").putString("FILTERID", "").putString("PROVIDER_INT", "TAPIT")
				.commit();

		assertTrue(new com.velsario.adsdk.AdControlConnection(activity, "ADS_DISTRIBUTION", "TicTacToe.NEW")
				.setupConnection());
		assertEquals("ADMOB", prefs.getString("PROVIDER", null));

		// With an unknown app name setupConnection still returns true, and all three keys keep
		// what the previous call stored.
		assertTrue(new com.velsario.adsdk.AdControlConnection(activity, "ADS_DISTRIBUTION", "Unknown.NEW")
				.setupConnection());
		assertEquals("ADMOB", prefs.getString("PROVIDER", null));
		assertEquals("ca-app-pub-standin/filtered", prefs.getString("FILTERID", null));
		assertEquals("CHARTBOOST", prefs.getString("PROVIDER_INT", null));
	}

	/** The text of the first ad view (a TextView stand-in) under the given frame. */
	private static String banner(View view) {
		// Depth first: a TextView returns its text, and a ViewGroup returns the first non-null
		// result among its children in index order. Any other view, or a group with no TextView
		// below it, gives null.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = banner(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
