/*
 * Drives the tic-tac-toe activities under Robolectric (home, options, level list, game board and
 * stats) by clicking views and reading backgrounds, texts and dialogs. It checks turns, results,
 * stored scores and the best score. The options screen writes its choices into the GameHandler
 * that ReferenceWrapper returns, and the board reads them when built, so the helpers set that
 * handler before building a GameBoard. Delayed moves only happen when the main looper is idled.
 * Reflection reaches GameBoard's private fields and computerTurn, so the computer's choice can be
 * tested on fixed boards whose cells are found by view id equal to their index.
 */
package in.velsario.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import in.velsario.tictactoe.handler.GameHandler;
import in.velsario.tictactoe.handler.ReferenceWrapper;
import in.velsario.tictactoe.handler.Score;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Options, levels, the games, scores, stats and the best score. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
	}

	// ---- through the screens ----

	@Test
	public void optionsReachTheGameHandlerAndPlayOpensTheBoard() throws Exception {
		OptionScreen options = optionScreen(false);
		options.findViewById(R.id.advanced_mode_rb).performClick();
		options.findViewById(R.id.sign_x_rb).performClick();
		((CheckBox) options.findViewById(R.id.first_chance_cb)).setChecked(false);
		options.findViewById(R.id.play_btn).performClick();
		GameHandler handler = ReferenceWrapper.getRef(options).getGameHandler();
		assertTrue(handler.isAdvancedMode());
		assertFalse(handler.isFirstSign());
		// Unticking the first-turn box makes isFPFirstTurn false, and the X sign makes isFirstSign
		// false; level 0 goes with the standard board, whose main layout holds three rows.
		assertFalse(handler.isFPFirstTurn());
		assertEquals(0, handler.getGameLevel());
		GameBoard game = Host.follow(options);
		assertEquals(3, ((LinearLayout) game.findViewById(R.id.mainParentLL)).getChildCount());

		// The same options screen, switched to the custom board, leads to the level list instead
		// of straight to a board.
		options.findViewById(R.id.custom_board_rb).performClick();
		options.findViewById(R.id.play_btn).performClick();
		assertTrue(Host.follow(options) instanceof SelectLevel);
	}

	@Test
	public void aSecondVisitShowsAndHandsOnTheKeptChoices() throws Exception {
		OptionScreen first = optionScreen(false);
		// The defaults on a first visit are the standard board, standard mode and the O sign.
		assertEquals(R.id.standard_board_rb, checked(first, R.id.board_rg));
		assertEquals(R.id.standard_mode_rb, checked(first, R.id.mode_rg));
		assertEquals(R.id.sign_o_rb, checked(first, R.id.sign_rg));
		first.findViewById(R.id.custom_board_rb).performClick();
		first.findViewById(R.id.advanced_mode_rb).performClick();
		first.findViewById(R.id.sign_x_rb).performClick();

		// A freshly built options screen shows the choices clicked on the earlier one, and the
		// static sign flags agree with X.
		OptionScreen options = optionScreen(false);
		assertEquals(R.id.custom_board_rb, checked(options, R.id.board_rg));
		assertEquals(R.id.advanced_mode_rb, checked(options, R.id.mode_rg));
		assertEquals(R.id.sign_x_rb, checked(options, R.id.sign_rg));
		assertTrue(OptionScreen.xsignin && !OptionScreen.osignin);
		options.findViewById(R.id.play_btn).performClick();
		GameHandler handler = ReferenceWrapper.getRef(options).getGameHandler();
		assertTrue(handler.isAdvancedMode());
		assertFalse(handler.isFirstSign());
		assertTrue(Host.follow(options) instanceof SelectLevel);
	}

	@Test
	public void aLevelOpensAFourByFourBoardWithItsCellsHidden() throws Exception {
		OptionScreen options = optionScreen(true);
		options.findViewById(R.id.custom_board_rb).performClick();
		options.findViewById(R.id.play_btn).performClick();
		SelectLevel levels = Host.follow(options);
		LinearLayout list = (LinearLayout) ((ScrollView) levels.findViewById(R.id.mainParentSV)).getChildAt(0);
		// The scroll view's single child holds twelve level buttons, the last reading "Level 12".
		assertEquals(12, list.getChildCount());
		assertEquals("Level 12", ((Button) list.getChildAt(11)).getText().toString());

		// The third button opens a four-row board whose cells 3, 5, 10 and 12 are invisible and
		// stay empty boxes even when clicked.
		list.getChildAt(2).performClick();
		GameBoard game = Host.follow(levels);
		assertEquals(4, ((LinearLayout) game.findViewById(R.id.mainParentLL)).getChildCount());
		for (int cell : new int[] { 3, 5, 10, 12 }) {
			assertEquals(View.INVISIBLE, game.findViewById(cell).getVisibility());
			game.findViewById(cell).performClick();
			assertEquals(R.drawable.box, sign(game, cell));
		}
		// Cell 0 is not hidden and stays visible.
		assertEquals(View.VISIBLE, game.findViewById(0).getVisibility());
	}

	@Test
	public void onePlayerGameRunsToItsResultAndStartsAgain() throws Exception {
		OptionScreen options = optionScreen(false);
		options.findViewById(R.id.play_btn).performClick();
		GameBoard game = Host.follow(options);

		// The player's O appears at once, but the computer's X appears only after the looper is
		// idled for 500 ms.
		game.findViewById(4).performClick();
		assertEquals(R.drawable.o_box, sign(game, 4));
		assertEquals(0, count(game, R.drawable.x_box));
		idle(500);
		assertEquals(1, count(game, R.drawable.x_box));
		Dialog dialog = playOut(game);

		String result = ((TextView) dialog.findViewById(R.id.dialog_text_tv)).getText().toString();
		String[] texts = game.getResources().getStringArray(R.array.game_result);
		// texts 0, 1 and 2 are read as the X win, the O win and a draw. A draw raises only
		// draw_tv. A win sets the winner's counter to 1 and leaves the loser's at 0, and the top
		// frame then holds three children, dropping back to one after a new game.
		if (result.equals(texts[2])) {
			assertEquals("1", text(game, R.id.draw_tv));
		} else {
			assertEquals(result.equals(texts[1]) ? "1" : "0", text(game, R.id.o_tv));
			assertEquals(result.equals(texts[0]) ? "1" : "0", text(game, R.id.x_tv));
			assertEquals(3, ((FrameLayout) game.findViewById(R.id.topMainParentFL)).getChildCount());
		}
		dialog.findViewById(R.id.new_game_btn).performClick();
		idle(500);
		assertEquals(1, ((FrameLayout) game.findViewById(R.id.topMainParentFL)).getChildCount());
		// After a loss, or a draw of a game that the player opened, the computer opens the next game.
		assertEquals(result.equals(texts[1]) ? 0 : 1, count(game, R.drawable.x_box));
		assertEquals(0, count(game, R.drawable.o_box));
	}

	@Test
	public void theComputerOpensWhenTheFirstTurnBoxIsUnticked() throws Exception {
		OptionScreen options = optionScreen(false);
		((CheckBox) options.findViewById(R.id.first_chance_cb)).setChecked(false);
		options.findViewById(R.id.play_btn).performClick();
		GameBoard game = Host.follow(options);
		// The turn is the computer's, so clicking cell 0 places no O, and X appears after the
		// idle.
		game.findViewById(0).performClick();
		assertEquals(0, count(game, R.drawable.o_box));
		idle(500);
		assertEquals(1, count(game, R.drawable.x_box));
	}

	@Test
	public void twoPlayerTurnsAlternateAndTheDialogNamesTheWinner() throws Exception {
		// Two players in standard mode on level 0; player 1 opens with O.
		GameBoard game = game(true, false, 0);
		// Taps alternate O and X, so O takes 0 and 1 and X takes 3 and 4. Tapping 2 then completes
		// the top row for O.
		tap(game, 0, 3, 1, 4);
		assertEquals(R.drawable.o_box, sign(game, 1));
		assertEquals(R.drawable.x_box, sign(game, 4));
		tap(game, 2);
		assertEquals("1", text(game, R.id.o_tv));
		assertEquals(3, ((FrameLayout) game.findViewById(R.id.topMainParentFL)).getChildCount());
		assertEquals("Player 1 Won!", resultText());

		// Player 1 won and so opens again: O takes 0, 1 and 8 while X completes 3-4-5.
		ShadowDialog.getLatestDialog().findViewById(R.id.new_game_btn).performClick();
		// The winner opens the next game.
		tap(game, 0, 3, 1, 4, 8, 5);
		assertEquals("Player 2 Won!", resultText());
		assertEquals("1", text(game, R.id.x_tv));
	}

	@Test
	public void advancedModeClearsAFourthMarksOldestAndHidesTheDrawCounter() throws Exception {
		GameBoard game = game(true, true, 0);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.draw_scorRL).getVisibility());
		// O holds 0, 8 and 6 and X holds 4, 2 and 1, with no line for either.
		tap(game, 0, 4, 8, 2, 6, 1);
		assertEquals(R.drawable.o_box, sign(game, 0));
		// O's fourth mark at 5 clears its oldest mark, at 0.
		tap(game, 5);
		assertEquals(R.drawable.box, sign(game, 0));
		assertEquals(R.drawable.o_box, sign(game, 5));
		// X's fourth mark, at 0, clears X's oldest mark, at 4.
		tap(game, 0);
		assertEquals(R.drawable.box, sign(game, 4));
		assertEquals(R.drawable.x_box, sign(game, 0));
	}

	@Test
	public void resultsAreStoredAndStatsShowAndResetThem() throws Exception {
		GameBoard standard = game(true, false, 0);
		// O wins the standard game on the top row, and X wins the advanced one on 3-4-5. Both
		// results land in the one Score record under the gameScore key.
		tap(standard, 0, 3, 1, 4, 2);
		GameBoard advanced = game(true, true, 0);
		tap(advanced, 0, 3, 1, 4, 8, 5);
		Score score = (Score) ReferenceWrapper.getRef(standard).getStorage(standard)
				.getRecordObject("in.velsario.tictactoe.gameScore");
		assertEquals(1, score.getStandard_sm_o_win());
		assertEquals(1, score.getStandard_am_x_win());

		StatsScreen stats = Robolectric.buildActivity(StatsScreen.class).setup().get();
		assertEquals("1", text(stats, R.id.sm_sb_wino));
		assertEquals("1", text(stats, R.id.am_sb_winx));
		stats.findViewById(R.id.reset_btn).performClick();
		// Reset first shows a confirmation alert. No hides it, and Back closes it back to the home
		// layout, so neither clears any score.
		assertEquals(View.VISIBLE, stats.findViewById(R.id.mainAlertLayout).getVisibility());
		assertEquals("Reset all scores?", text(stats, R.id.alert_message_tv));
		stats.findViewById(R.id.no_btn).performClick();
		assertEquals(View.GONE, stats.findViewById(R.id.mainAlertLayout).getVisibility());
		stats.findViewById(R.id.reset_btn).performClick();
		stats.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, stats.findViewById(R.id.mainHomeRelativeLayout).getVisibility());
		assertEquals("1", text(stats, R.id.sm_sb_wino));

		stats.findViewById(R.id.reset_btn).performClick();
		// While the alert is up, the exit ad frame holds one child.
		assertEquals(1, ((android.view.ViewGroup) stats.findViewById(R.id.exit_AdFrame)).getChildCount());
		// Yes zeroes the shown counters and removes the stored Score record.
		stats.findViewById(R.id.yes_btn).performClick();
		assertEquals("0", text(stats, R.id.sm_sb_wino));
		assertEquals("0", text(stats, R.id.am_sb_winx));
		assertNull(ReferenceWrapper.getRef(stats).getStorage(stats)
				.getRecordObject("in.velsario.tictactoe.gameScore"));
	}

	@Test
	public void leavingAOnePlayerGameKeepsTheHighestWinCount() throws Exception {
		// Sets the static flags directly instead of going through the options screen: a one-player
		// game with the player on O. Preferences then keeps the highest O count seen: 0, then 3,
		// and still 3 after a 2.
		HomeScreen.oneplayergame = true;
		OptionScreen.osignin = true;
		leaveWith(0);
		assertEquals(0, Preferences.getPreferences(RuntimeEnvironment.getApplication()));
		leaveWith(3);
		assertEquals(3, Preferences.getPreferences(RuntimeEnvironment.getApplication()));
		leaveWith(2);
		assertEquals(3, Preferences.getPreferences(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Only a one-player game's wins for the player's own sign count. X with 1 win gives 1. O with
	 * zero O wins leaves 1. A two-player game is ignored, even with 3 wins.
	 */
	@Test
	public void onlyThePlayersOwnOnePlayerWinsBecomeTheBestScore() throws Exception {
		// as X, the player's 1 win
		playAndLeave(false, R.id.sign_x_rb, 1, 0);
		assertEquals(1, Preferences.getPreferences(RuntimeEnvironment.getApplication()));
		// as O, the computer's (X's) 2 wins
		playAndLeave(false, R.id.sign_o_rb, 2, 0);
		assertEquals(1, Preferences.getPreferences(RuntimeEnvironment.getApplication()));
		// two players
		playAndLeave(true, R.id.sign_o_rb, 3, 3);
		assertEquals(1, Preferences.getPreferences(RuntimeEnvironment.getApplication()));
	}

	// ---- the rules the games rest on ----

	@Test
	public void theComputerWinsElseBlocksElseForksElsePlaysAnEmptyCell() throws Exception {
		// The boards below use 1 for the computer's cells, -1 for the player's and 0 for empty
		// cells. In the first board the computer holds 0 and 1 and the player holds 3 and 4.
		GameBoard game = game(false, false, 0);
		// win (2) before block (5)
		assertEquals(2, computerAnswers(game, 1, 1, 0, -1, -1, 0, 0, 0, 0));
		// block
		assertEquals(5, computerAnswers(game, 1, 0, 0, -1, -1, 0, 0, 0, 0));
		// fork: 1 leaves 2 to complete 0-1-2
		assertEquals(1, computerAnswers(game, 1, 0, 0, 0, -1, 0, 0, 0, -1));
		// else any empty cell
		int cell = computerAnswers(game, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		// An empty board offers no win, block or fork, so any cell from 0 to 8 passes.
		assertTrue(cell >= 0 && cell < 9);
	}

	@Test
	public void threeInARowWinOnTheFourByFourBoardButNotAcrossAHiddenCell() throws Exception {
		GameBoard game = game(true, false, 3, 3, 5, 10, 12);
		// player 1 holds 4, 6 and 7 with hidden 5 between 4 and 6: no win
		tap(game, 4, 0, 6, 1, 7);
		assertNull(ShadowDialog.getLatestDialog());
		// Player 2's 0, 1 and 2 are three in a row on the four-wide top row, and they count as a
		// win.
		tap(game, 2);
		assertEquals("Player 2 Won!", resultText());
	}

	@Test
	public void aFullBoardWithoutALineIsADraw() throws Exception {
		GameBoard game = game(true, false, 0);
		// O takes 0, 2, 3, 7 and 8 and X takes 1, 4, 5 and 6, which fills the board with no line.
		tap(game, 0, 1, 2, 4, 3, 5, 7, 6, 8);
		assertEquals("Draw!", resultText());
		assertEquals("1", text(game, R.id.draw_tv));
		// A draw adds no views to the top frame.
		assertEquals(1, ((FrameLayout) game.findViewById(R.id.topMainParentFL)).getChildCount());
	}

	@Test
	public void scoresSplitByModeAndBoard() {
		Score score = new Score();
		// The expected counts are traced from these four calls, with each board and mode kept in
		// its own field. A zero means no call reached that field.
		score.addScore(1, 0, 0, 0);
		score.addScore(0, 1, 1, 2);
		score.addScore(1, 1, 0);
		score.addScore(0, 1, 5);
		assertEquals(1, score.getStandard_sm_x_win());
		assertEquals(0, score.getStandard_sm_draw());
		assertEquals(1, score.getCustom_sm_o_win());
		assertEquals(1, score.getCustom_sm_draw());
		assertEquals(1, score.getStandard_am_x_win());
		assertEquals(1, score.getStandard_am_o_win());
		assertEquals(1, score.getCustom_am_o_win());
		assertEquals(0, score.getCustom_am_x_win());
	}

	// ---- helpers ----

	private OptionScreen optionScreen(boolean twoPlayer) throws Exception {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(twoPlayer ? R.id.two_player_btn : R.id.one_player_btn).performClick();
		return Host.follow(home);
	}

	/** A board started as the options and levels screens start it. */
	private GameBoard game(boolean twoPlayer, boolean advanced, int level, Integer... hidden)
			throws Exception {
		// The handler comes from a freshly built HomeScreen and is set before GameBoard is built,
		// so the board starts with these settings. The first turn and first sign are fixed to
		// true, so player 1 opens with O. The hidden cells become the gone-move list, which is
		// empty when none are given.
		GameHandler handler = ReferenceWrapper.getRef(
				Robolectric.buildActivity(HomeScreen.class).setup().get()).getGameHandler();
		handler.setTwoPlayerGame(twoPlayer);
		handler.setAdvancedMode(advanced);
		handler.setFPFirstTurn(true);
		handler.setFirstSign(true);
		handler.setGameLevel(level);
		handler.setGoneMoveList(new java.util.ArrayList<Integer>(java.util.Arrays.asList(hidden)));
		return Robolectric.buildActivity(GameBoard.class).setup().get();
	}

	private void leaveWith(int oWins) throws Exception {
		// Builds the board with no setup of its own, so it runs on whatever handler state and
		// static flags are current.
		leave(Robolectric.buildActivity(GameBoard.class).setup(), 0, oWins);
	}

	/** Home -> options -> sign -> Play -> a board left with these win counts. */
	private void playAndLeave(boolean twoPlayer, int sign, int xWins, int oWins) throws Exception {
		OptionScreen options = optionScreen(twoPlayer);
		options.findViewById(sign).performClick();
		options.findViewById(R.id.play_btn).performClick();
		// Builds the board from the intent the options screen started, so it starts as Play would
		// start it.
		leave(Robolectric.buildActivity(GameBoard.class, shadowOf(options).getNextStartedActivity())
				.setup(), xWins, oWins);
	}

	/** Leaves a board with these win counts, as Back or Home would. */
	private static void leave(ActivityController<GameBoard> controller, int xWins, int oWins)
			throws Exception {
		// Writes the private win counters by reflection, then pauses and stops the board, the
		// point at which the tests expect the best score to be saved.
		field("xWinCount").setInt(controller.get(), xWins);
		field("oWinCount").setInt(controller.get(), oWins);
		controller.pause().stop();
	}

	private int computerAnswers(GameBoard game, int... cells) throws Exception {
		Field moves = field("moves");
		// The clone keeps the caller's array intact for comparison. Clearing turnFirstPlayer makes
		// it the computer's turn. The first changed index must hold 1 and is returned. For
		// example, 1,1,0,-1,-1,0,0,0,0 changes at index 2, so 2 is returned.
		moves.set(game, cells.clone());
		field("turnFirstPlayer").setBoolean(game, false);
		Method turn = GameBoard.class.getDeclaredMethod("computerTurn");
		turn.setAccessible(true);
		turn.invoke(game);
		int[] after = (int[]) moves.get(game);
		for (int i = 0; i < cells.length; i++) {
			if (after[i] != cells[i]) {
				assertEquals(1, after[i]);
				return i;
			}
		}
		// computerTurn left the board unchanged.
		throw new AssertionError("the computer made no move");
	}

	private static Field field(String name) throws Exception {
		Field field = GameBoard.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Dialog playOut(GameBoard game) {
		// At most five rounds. Each taps the first empty cell from 0 upward, then idles 1500 ms so
		// the computer can answer, stopping once a result dialog exists.
		for (int turn = 0; turn < 5 && ShadowDialog.getLatestDialog() == null; turn++) {
			for (int cell = 0; cell < 9; cell++) {
				if (sign(game, cell) == R.drawable.box) {
					game.findViewById(cell).performClick();
					break;
				}
			}
			idle(1500);
		}
		assertNotNull(ShadowDialog.getLatestDialog());
		return ShadowDialog.getLatestDialog();
	}

	private static void tap(GameBoard game, int... cells) {
		for (int cell : cells) {
			game.findViewById(cell).performClick();
		}
		// One idle after all the taps, so the delayed work from every tap runs together.
		idle(1000);
	}

	private static String resultText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_tv)).getText()
				.toString();
	}

	private static int sign(GameBoard game, int cell) {
		// A mark is told by the drawable resource the cell's background was created from: box,
		// o_box or x_box.
		return shadowOf(game.findViewById(cell).getBackground()).getCreatedFromResId();
	}

	private static int count(GameBoard game, int drawable) {
		int n = 0;
		// Counts only cells 0 to 8, the 3×3 board.
		for (int cell = 0; cell < 9; cell++) {
			n += sign(game, cell) == drawable ? 1 : 0;
		}
		return n;
	}

	private static int checked(android.app.Activity activity, int group) {
		return ((RadioGroup) activity.findViewById(group)).getCheckedRadioButtonId();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle(long millis) {
		// Advances the main looper's clock by the given time, running the tasks that fall due
		// within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
