/*
 * Runs the game's screens under Robolectric and checks which ad view AdStart puts into a frame for
 * each stored PROVIDER and FILTERID. It also checks how the APP_STORE_AMAZON banner is refreshed
 * and destroyed, and when interstitials are shown and reported. Each test starts in a new process,
 * waits for any AdControlConnection thread, and blanks the preference keys that thread writes, so
 * only the test's own store calls choose the provider. Ads are told apart by text or content
 * description through describe. tearDown stops the banner refresh thread and clears the static
 * network ids, so they don't reach the next test.
 */
package com.velsario.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;

import in.velsario.tictactoe.GameBoard;
import in.velsario.tictactoe.HelpScreen;
import in.velsario.tictactoe.HomeScreen;
import in.velsario.tictactoe.Host;
import in.velsario.tictactoe.OptionScreen;
import in.velsario.tictactoe.R;
import in.velsario.tictactoe.SelectLevel;
import in.velsario.tictactoe.StatsScreen;
import in.velsario.tictactoe.handler.ReferenceWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Banner ads on every screen and the interstitials. */
@RunWith(RobolectricTestRunner.class)
public class AdStartTest {

	/**
	 * The launched HomeScreen. Its context supplies the default shared preferences and is the
	 * parent of every test frame.
	 */
	private HomeScreen home;
	/**
	 * The AdStart reached through ReferenceWrapper for home. tearDown cleans up its
	 * amazonBannerAd.
	 */
	private AdStart adStart;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		adStart = ReferenceWrapper.getRef(home).adStart;
		// The ad control request started with the app may store other providers; let it finish first.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Each such thread is joined for at most 10 seconds. join does not fail if the thread
			// is still alive after that.
			if (t instanceof AdControlConnection) {
				t.join(10000);
			}
		}
		// Writes empty strings over whatever the startup request stored under all three keys
		// AdControlConnection writes. Each test then begins with no banner provider, no filter id
		// and no interstitial provider.
		store("PROVIDER", "", "FILTERID", "", "PROVIDER_INT", "");
	}

	@After
	public void tearDown() throws Exception {
		// amazonBannerAd is non-null once an APP_STORE_AMAZON banner has been requested.
		// Interrupting ref after onDistroy wakes the refresh thread from its wait, so it can end.
		if (adStart.amazonBannerAd != null) {
			adStart.amazonBannerAd.onDistroy();
			adStart.amazonBannerAd.ref.interrupt();
		}
		// Both ids are static and outlive the test that set them. They are reset to null and 0,
		// the values under which providerPicksTheNetworkElseAdMob expects those networks to fall
		// through to AdMob.
		InnerActive.setInnerActiveId(null);
		BuzzCity.setBuzzCityPartnerId(0);
	}

	@Test
	public void everyScreenShowsTheStoredProvidersBanner() throws Exception {
		// Every screen reached afterwards must show the MM banner in its bottom_adFrame, read from
		// PROVIDER when the screen builds its ad.
		store("PROVIDER", "MM");
		home.findViewById(R.id.one_player_btn).performClick();
		OptionScreen options = Host.follow(home);
		assertEquals("Millennial Media ad: YOUR_MMEDIA_AD_ID", bottomAd(options));
		options.findViewById(R.id.custom_board_rb).performClick();
		options.findViewById(R.id.play_btn).performClick();
		SelectLevel levels = Host.follow(options);
		assertEquals("Millennial Media ad: YOUR_MMEDIA_AD_ID", bottomAd(levels));
		((ViewGroup) ((ViewGroup) levels.findViewById(R.id.mainParentSV)).getChildAt(0)).getChildAt(0).performClick();
		GameBoard board = Host.follow(levels);
		assertEquals("Millennial Media ad: YOUR_MMEDIA_AD_ID", bottomAd(board));

		// Stats and help are opened from home again, not from the board, and must carry the same
		// banner.
		home.findViewById(R.id.stats_btn).performClick();
		assertEquals("Millennial Media ad: YOUR_MMEDIA_AD_ID", bottomAd(Host.follow(home)));
		home.findViewById(R.id.help_btn).performClick();
		assertEquals("Millennial Media ad: YOUR_MMEDIA_AD_ID", bottomAd(Host.follow(home)));
	}

	@Test
	public void providerPicksTheNetworkElseAdMob() {
		assertEquals("AdMob BANNER ad: YOUR_GOOGLE_SMALL_AD_ID", small("ADMOB"));
		assertEquals("InMobi ad (size 15): YOUR_INMOBI_ID", small("INMOBI"));
		// A network whose id is missing falls through to AdMob.
		assertEquals("AdMob BANNER ad: YOUR_GOOGLE_SMALL_AD_ID", small("INNERACTIVE"));
		assertEquals("AdMob BANNER ad: YOUR_GOOGLE_SMALL_AD_ID", small("BUZZCITY"));
		// Once an id is set, that network's own banner is chosen and its label carries the id.
		InnerActive.setInnerActiveId("ia-1");
		assertEquals("Inneractive Banner ad: ia-1", small("INNERACTIVE"));
		BuzzCity.setBuzzCityPartnerId(42);
		assertEquals("BuzzCity ad, partner 42", small("BUZZCITY"));
		// Both Smaato ids are set before SMAATO is asked for, and both appear in the label.
		Smaato.setSmaatoAdSpaceId("65");
		Smaato.setSmaatoPublisherId("1100");
		assertEquals("Smaato ALL ad: publisher 1100, adspace 65", small("SMAATO"));

		// Large: the other networks give way to AdMob's medium rectangle, InnerActive has its own.
		assertEquals("AdMob MEDIUM_RECTANGLE ad: YOUR_GOOGLE_LARGE_AD_ID", large("MM"));
		// The InnerActive id set earlier in this test is still in effect, so INNERACTIVE gets its
		// own rectangle instead of AdMob's.
		assertEquals("Inneractive Rectangle ad: ia-1", large("INNERACTIVE"));
	}

	@Test
	public void filterIdReplacesAdMobsIds() {
		// With FILTERID set and PROVIDER blank, the AdMob banner and the rectangle both carry the
		// filter id in place of their own ids.
		store("FILTERID", "ca-app-pub-filtered");
		assertEquals("AdMob BANNER ad: ca-app-pub-filtered", small(""));
		assertEquals("AdMob MEDIUM_RECTANGLE ad: ca-app-pub-filtered", large(""));
	}

	@Test
	public void amazonBannerIsReplacedByItsRefreshUntilDestroyed() throws Exception {
		LinearLayout frame = new LinearLayout(home);
		// The first child is an AdLayout as soon as the banner is requested, before any load
		// completes.
		adStart.getAdLayout(home, Admob.SMALL_AD, AdStart.APP_STORE_AMAZON, frame);
		AmazonAd amazon = adStart.amazonBannerAd;
		View first = frame.getChildAt(0);
		assertTrue(first instanceof AdLayout);

		// The refresh thread's first load replaces the initial AdLayout with a new one.
		View loaded = nextBanner(frame, first);
		assertEquals("Amazon BANNER ad", ((TextView) loaded).getText().toString());
		// After a further 300 ms and a looper idle the banner is unchanged, so the next refresh
		// waits longer than that.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertSame(loaded, frame.getChildAt(0));
		// The thread's 30 s wait, cut short.
		amazon.ref.interrupt();
		// The interrupted wait leads to one more load. The frame still holds a single child, and
		// the first AdLayout has been destroyed.
		View refreshed = nextBanner(frame, loaded);
		assertEquals(1, frame.getChildCount());
		assertTrue(destroyed(first));

		// After onDistroyBannerAds, the interrupted thread must end within 5 s and post no further
		// banner. Both the banner on screen and the one before it end up destroyed.
		adStart.onDistroyBannerAds(AdStart.APP_STORE_AMAZON);
		amazon.ref.interrupt();
		amazon.ref.join(5000);
		assertFalse(amazon.ref.isAlive());
		ShadowLooper.idleMainLooper();
		assertSame(refreshed, frame.getChildAt(0));
		assertTrue(destroyed(loaded) && destroyed(refreshed));
	}

	@Test
	public void everyFourthBoardShowsChartboostAndReportsShowAndClose() {
		// Collects the InterstitialCallback calls in order, as show and close.
		List<String> events = new ArrayList<String>();
		adStart.setInterstitialCallback(recorder(events));
		store("PROVIDER_INT", "CHARTBOOST");
		// Boards one to three show no dialog. The fourth shows the CHARTBOOST interstitial and
		// reports show, and dismissing it reports close.
		for (int i = 1; i <= 3; i++) {
			Robolectric.buildActivity(GameBoard.class).setup();
			ShadowLooper.idleMainLooper();
		}
		assertNull(ShadowDialog.getLatestDialog());

		Robolectric.buildActivity(GameBoard.class).setup();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Chartboost interstitial", dialogText(dialog));
		assertEquals("[show]", events.toString());
		dialog.dismiss();
		ShadowLooper.idleMainLooper();
		assertEquals("[show, close]", events.toString());
	}

	@Test
	public void boardCountRestartsAfterTheFourthAndOnlyChartboostIsShown() {
		List<String> events = new ArrayList<String>();
		adStart.setInterstitialCallback(recorder(events));
		store("PROVIDER_INT", "TAPIT");
		// Four boards with TAPIT show no dialog, yet the fourth still restarts the count. After
		// switching to CHARTBOOST, boards five to seven report nothing and only the eighth shows.
		for (int i = 1; i <= 4; i++) {
			Robolectric.buildActivity(GameBoard.class).setup();
		}
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());

		store("PROVIDER_INT", "CHARTBOOST");
		for (int i = 5; i <= 7; i++) {
			Robolectric.buildActivity(GameBoard.class).setup();
		}
		ShadowLooper.idleMainLooper();
		assertEquals("[]", events.toString());
		Robolectric.buildActivity(GameBoard.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("[show]", events.toString());
	}

	@Test
	public void samsungIsAlwaysReadyAndShowsAdMobs() {
		// A new AdStart, not the one from setUp. SAMSUNG reports ready before any load has been
		// asked for.
		AdStart samsung = new AdStart();
		assertTrue(samsung.isInterstitialFullScreenAdsReady(AdStart.APP_STORE_SAMSUNG));
		samsung.getInterstitialFullScreenAds(home, AdStart.APP_STORE_SAMSUNG);
		ShadowLooper.idleMainLooper();
		samsung.interstitialFullScreenShow(AdStart.APP_STORE_SAMSUNG);
		assertEquals("AdMob interstitial: YOUR_ADMOB_INTERSTITIAL_AD_ID", dialogText(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void amazonInterstitialShowsAndFallsBackToGoogle() {
		AdStart store = new AdStart();
		store.getInterstitialFullScreenAds(home, AdStart.APP_STORE_AMAZON);
		// Straight after the request, amazonAd is in its adload state. It becomes ready only after
		// the looper runs.
		assertEquals(store.amazonAd.adload, store.amazonAd.AD_STATE);
		ShadowLooper.idleMainLooper();
		assertTrue(store.isInterstitialFullScreenAdsReady(AdStart.APP_STORE_AMAZON));
		store.interstitialFullScreenShow(AdStart.APP_STORE_AMAZON);
		assertEquals("Amazon interstitial", dialogText(ShadowDialog.getLatestDialog()));
		// Its reload fails while it shows, and no Google ad is ready to take over.
		assertEquals(store.amazonAd.adshow, store.amazonAd.AD_STATE);
		ShadowLooper.idleMainLooper();
		assertEquals("Amazon interstitial", dialogText(ShadowDialog.getLatestDialog()));
		assertFalse(store.isInterstitialFullScreenAdsReady(AdStart.APP_STORE_GOOGLE));

		// A failed load asks Google's instead.
		AdRegistration.setAppKey(null);
		store.getInterstitialFullScreenAds(home, AdStart.APP_STORE_AMAZON);
		// The key is put back straight after the request, so only that one load fails and later
		// loads succeed.
		AdRegistration.setAppKey(AmazonAd.APP_KEY);
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper();
		assertTrue(store.isInterstitialFullScreenAdsReady(AdStart.APP_STORE_GOOGLE));

		// With Google's ready, a failed reload after showing shows Google's.
		store.getInterstitialFullScreenAds(home, AdStart.APP_STORE_AMAZON);
		ShadowLooper.idleMainLooper();
		// The earlier interstitial is dismissed, so the latest dialog found next is the new one.
		ShadowDialog.getLatestDialog().dismiss();
		store.interstitialFullScreenShow(AdStart.APP_STORE_AMAZON);
		assertEquals("Amazon interstitial", dialogText(ShadowDialog.getLatestDialog()));
		ShadowLooper.idleMainLooper();
		// When the reload fails, the Google interstitial readied earlier is shown in its place.
		assertEquals("AdMob interstitial: YOUR_ADMOB_INTERSTITIAL_AD_ID", dialogText(ShadowDialog.getLatestDialog()));
	}

	/**
	 * Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException on the missing
	 * value. commit writes synchronously, before the next read.
	 */
	private void store(String... keysAndValues) {
		android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(home).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			edit.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		edit.commit();
	}

	private String small(String provider) {
		return adOf(provider, Admob.SMALL_AD);
	}

	private String large(String provider) {
		return adOf(provider, Admob.LARGE_AD);
	}

	/**
	 * Stores the provider and asks the APP_STORE_GOOGLE path for an ad of the given size. Exactly
	 * one child must be added.
	 */
	private String adOf(String provider, String size) {
		store("PROVIDER", provider);
		LinearLayout frame = new LinearLayout(home);
		adStart.getAdLayout(home, size, AdStart.APP_STORE_GOOGLE, frame);
		assertEquals(1, frame.getChildCount());
		return describe(frame.getChildAt(0));
	}

	/**
	 * The bottom frame must hold one holder view, which in turn holds exactly one ad.
	 */
	private static String bottomAd(Activity screen) {
		ViewGroup frame = (ViewGroup) screen.findViewById(R.id.bottom_adFrame);
		assertEquals(1, frame.getChildCount());
		ViewGroup holder = (ViewGroup) frame.getChildAt(0);
		assertEquals(1, holder.getChildCount());
		return describe(holder.getChildAt(0));
	}

	private static String describe(View ad) {
		// A TextView ad is read by its text, any other view by its content description, which
		// gives "null" when unset.
		return ad instanceof TextView ? ((TextView) ad).getText().toString() : String.valueOf(ad.getContentDescription());
	}

	private static String dialogText(Dialog dialog) {
		assertTrue(dialog.isShowing());
		// Asserts the dialog is showing and reads the first child of its content frame as a
		// TextView.
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	/** Waits for the refresh thread to load and post a banner, then lets the main looper put it up. */
	private static View nextBanner(ViewGroup frame, View current) throws Exception {
		// Polls up to 100 times at 50 ms, about 5 s in all. Each round idles the main looper so
		// that posted view changes are applied.
		for (int i = 0; i < 100 && frame.getChildAt(0) == current; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		View next = frame.getChildAt(0);
		assertNotSame(current, next);
		assertTrue(next instanceof AdLayout);
		return next;
	}

	private static boolean destroyed(View ad) throws Exception {
		// Reads AdLayout's private destroyed flag by reflection.
		java.lang.reflect.Field field = AdLayout.class.getDeclaredField("destroyed");
		field.setAccessible(true);
		return field.getBoolean(ad);
	}

	private static InterstitialCallback recorder(final List<String> events) {
		return new InterstitialCallback() {
			public void onShow() {
				events.add("show");
			}

			public void onCancel() {
				// onCancel is recorded as close, matching the order checked in the interstitial
				// tests.
				events.add("close");
			}
		};
	}
}
