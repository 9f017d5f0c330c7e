/*
 * Robolectric tests of the splash timer and its cancellation by back, of each home menu button and
 * the activity it starts, and of the help screen's texts. Each test begins from Host.newProcess.
 * Menu clicks are checked through Host.follow, through the shared ReferenceWrapper's game handler
 * and through HomeScreen.oneplayergame.
 */
package in.velsario.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import in.velsario.tictactoe.handler.ReferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The splash, the home menu and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
	}

	@Test
	public void splashAnimatesThenOpensHomeScreenAfterThreeSeconds() throws Exception {
		TicTacToe splash = Robolectric.buildActivity(TicTacToe.class).setup().get();
		assertTrue(splash.findViewById(R.id.logoImg) instanceof ImageView);
		assertTrue(AppStoreType.GOOGLE);
		// At 1 s no activity has been started yet; the second sleep brings the total to 3.6 s,
		// past the splash delay.
		Thread.sleep(1000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Thread.sleep(2600);
		// The timer's work is posted to the main looper, so the next activity appears only after
		// idling it.
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());
		assertTrue(Host.follow(splash) instanceof HomeScreen);
	}

	@Test
	public void backDuringSplashCancelsTheTimer() throws Exception {
		TicTacToe splash = Robolectric.buildActivity(TicTacToe.class).setup().get();
		// The return value is ignored; the test relies only on nothing being started 3.5 s later.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Thread.sleep(3500);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void homeMenuButtonsOpenTheirScreens() throws Exception {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Fetched once and read after each click, so isTwoPlayerGame reflects whichever mode
		// button was pressed last.
		ReferenceWrapper wrapper = ReferenceWrapper.getRef(home);

		home.findViewById(R.id.one_player_btn).performClick();
		// Host.follow consumes the next started intent, so each click's activity is checked on its
		// own.
		assertTrue(Host.follow(home) instanceof OptionScreen);
		assertFalse(wrapper.getGameHandler().isTwoPlayerGame());
		// newProcess set this static to false, so true here can only come from the one-player
		// click.
		assertTrue(HomeScreen.oneplayergame);

		home.findViewById(R.id.two_player_btn).performClick();
		assertTrue(Host.follow(home) instanceof OptionScreen);
		assertTrue(wrapper.getGameHandler().isTwoPlayerGame());

		home.findViewById(R.id.help_btn).performClick();
		assertTrue(Host.follow(home) instanceof HelpScreen);

		home.findViewById(R.id.stats_btn).performClick();
		assertTrue(Host.follow(home) instanceof StatsScreen);
	}

	@Test
	public void helpScreenShowsItsTexts() {
		HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		assertEquals("Objective", ((TextView) help.findViewById(R.id.objective_help_head_tv)).getText().toString());
		// Checks only for the word "three", not the full help text.
		assertTrue(((TextView) help.findViewById(R.id.help_tv)).getText().toString().contains("three"));
		assertEquals(android.graphics.Color.WHITE, ((TextView) help.findViewById(R.id.help_tv)).getCurrentTextColor());
	}
}
