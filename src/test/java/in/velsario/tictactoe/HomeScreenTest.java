/*
 * Robolectric tests of the home screen's exit popup and its leaderboard button. Before each test
 * the app's statics are reset, the activity is built, any running AdControlConnection threads are
 * allowed to finish, and the PROVIDER and FILTERID preferences are overwritten. The tests press
 * buttons and back keys, and idle the main looper so that posted work runs. The helpers then check
 * which layout is visible, read the ad text, and inspect the intent started for the leaderboard.
 */
package in.velsario.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsario.adsdk.AdControlConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The exit popup and the leaderboard of the home menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private HomeScreen home;

	@Before
	public void setUp() throws Exception {
		// Statics are reset before the activity is built, so state left by an earlier test cannot
		// change this screen's setup.
		Host.newProcess();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The ad control request started with the app may store another provider; let it finish first.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof AdControlConnection) {
				// Waits at most 10 s for each thread. join returns quietly on timeout, so a slow
				// thread lets the test go on.
				t.join(10000);
			}
		}
		// commit() writes synchronously, so both values are stored before any test body runs.
		PreferenceManager.getDefaultSharedPreferences(home).edit()
				.putString("PROVIDER", "").putString("FILTERID", "").commit();
	}

	@Test
	public void exitShowsPopupWithLargeAdAndYesFinishesShowingTheInterstitial() {
		home.findViewById(R.id.exit_btn).performClick();
		assertPopupShown(true);
		ViewGroup adFrame = (ViewGroup) home.findViewById(R.id.exit_AdFrame);
		// The ad sits as the first child of the frame's first child. The AdMob view here is a
		// TextView whose text names the size and unit id.
		TextView ad = (TextView) ((ViewGroup) adFrame.getChildAt(0)).getChildAt(0);
		assertEquals("AdMob MEDIUM_RECTANGLE ad: YOUR_GOOGLE_LARGE_AD_ID", ad.getText().toString());

		home.findViewById(R.id.no_btn).performClick();
		assertPopupShown(false);
		// Exit again: the new ad takes the place of the first.
		home.findViewById(R.id.exit_btn).performClick();
		// A count of 2 would mean the first ad was kept rather than replaced.
		assertEquals(1, adFrame.getChildCount());
		home.findViewById(R.id.no_btn).performClick();
		// With the popup hidden, back opens it; a second back closes it again.
		pressBack();
		assertPopupShown(true);
		pressBack();
		assertPopupShown(false);

		// Runs the posted load of the AdMob interstitial, which sets loaded. Without this step,
		// show() only logs and no dialog appears.
		ShadowLooper.idleMainLooper();
		pressBack();
		home.findViewById(R.id.yes_btn).performClick();
		assertTrue(home.isFinishing());
		assertEquals("AdMob interstitial: YOUR_ADMOB_INTERSTITIAL_AD_ID", dialogText(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void leaderboardTapSignsInThenSubmitsStoredScoreAndOpensBoard() {
		Preferences.setPreferences(home, 7);
		home.findViewById(R.id.leader_board).performClick();
		// Nothing is started on the tap itself; the board opens only after the main looper
		// delivers the sign-in.
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		ShadowLooper.idleMainLooper();
		assertLeaderboardOpened(7);
		// The request is used up: a later sign-in opens nothing.
		home.onSignInSucceeded();
		assertNull(shadowOf(home).getNextStartedActivityForResult());
	}

	@Test
	public void pendingLeaderboardRequestOpensOnlyAfterTapAndSuccess() {
		// A failed sign-in clears the tap's request, so the success that follows opens nothing.
		home.findViewById(R.id.leader_board).performClick();
		home.onSignInFailed();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		// Signed in now: a tap submits and opens at once.
		Preferences.setPreferences(home, 3);
		home.findViewById(R.id.leader_board).performClick();
		assertLeaderboardOpened(3);
	}

	private void assertLeaderboardOpened(long score) {
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		Intent intent = started.intent;
		assertEquals(HomeScreen.REQUEST_LEADERBOARD, started.requestCode);
		assertEquals(home.getString(R.string.leaderboard_id), intent.getStringExtra("leaderboard_id"));
		// The -1 default makes a missing best_score fail here, because the Games code adds that
		// extra only after a score is submitted.
		assertEquals(score, intent.getLongExtra("best_score", -1));
	}

	private void pressBack() {
		// onKeyDown must return true, meaning the activity consumed the back key.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	private void assertPopupShown(boolean shown) {
		// The popup and the menu are exclusive: whenever one is VISIBLE, the other must be GONE.
		assertEquals(shown ? View.VISIBLE : View.GONE, home.findViewById(R.id.mainAlertLayout).getVisibility());
		assertEquals(shown ? View.GONE : View.VISIBLE, home.findViewById(R.id.mainHomeRelativeLayout).getVisibility());
	}

	private static String dialogText(Dialog dialog) {
		assertTrue(dialog.isShowing());
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		// Assumes the first child of the dialog's content frame is a TextView; any other layout
		// throws ClassCastException.
		return ((TextView) content.getChildAt(0)).getText().toString();
	}
}
