/*
 * Runs one tic-tac-toe screen. It builds a 3x3 board, or a 4x4 board with hidden cells, out of
 * image cells, and keeps each cell's state in the `moves` array, indexed by cell id. Clicks go
 * through `onClick` for a game against the computer or between two players, and the
 * `turnFirstPlayer` flag decides which side's seed `makeMove` places. `canNextPlayerMove` follows
 * each move: it checks for a win or a draw, draws the winning line, updates and stores the scores,
 * and after a delay opens a result dialog whose button calls `setBoard` again. In advanced mode
 * each side keeps at most three marks, and a fourth move clears that side's oldest mark.
 */
package in.velsario.tictactoe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsario.apppromote.AppPromote;
import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;

import in.velsario.tictactoe.handler.GameHandler;
import in.velsario.tictactoe.handler.IntegerComparator;
import in.velsario.tictactoe.handler.ReferenceWrapper;
import in.velsario.tictactoe.handler.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Handles clicks on every board cell itself; `setBoard` registers the activity as each cell's
 * click listener.
 */
public class GameBoard extends Activity implements View.OnClickListener{
	// Drawables
	private Drawable signPlayer,signOpponent;
	private Resources resources;

	/**
	 * Supplies the game settings read once in `onCreate`: level, signs, who starts, two-player and
	 * advanced mode, and the hidden-cell list.
	 */
	private GameHandler gameBean;

	private TextView xScoreTV,oScoreTV,drawScoreTV;
	private int xWinCount,oWinCount,drawCount;
	private boolean isFirstSign,isAdvancedMode,isTwoPlayerGame,turnFirstPlayer;
	/**
	 * Cell codes in row-major order, so row r, column c sits at r*boardSize+c and matches the view
	 * id given to that cell.
	 */
	private int[] moves;
	private int gameLevel,boardSize,arraySize,imageViewDimension,lineWidth;
	private int deviceWidth,deviceHeight;
	private ReferenceWrapper referenceWrapper;
	/**
	 * The player and opponent lists hold at most three positions each, oldest first.
	 * `goneElementList` holds the ids of hidden cells.
	 */
	private ArrayList<Integer> playerMoveList,oppMoveList,goneElementList;
	/**
	 * Kept so that `setBoard` can remove the two line views of the last win.
	 */
	private MiddleLine midLine,midLine2;
    /**
     * Static, so the count carries over between instances of this screen; `onCreate` uses it to
     * show an interstitial on every fourth creation.
     */
    private static int playAgain;

	private final int GAME_LOSE=0;
	private final int GAME_WON=1;
	private final int GAME_DRAW=2;
	private final int GAME_WON_PLAYER1=3;
	private final int GAME_WON_PLAYER2=4;
	private final int DELAY_NEXTMOVE=500;
	private final int DELAY_POPUP=1000;
	/**
	 * Stays -1 while no result is set; otherwise it indexes the `game_result` string array, with
	 * values 0 to 4 as in the constants above.
	 */
	private int gameResult=-1;
	/**
	 * Board cell codes: 0 is empty, -1 is the player or player 1, 1 is the computer or player 2,
	 * and -5 is hidden.
	 */
	private final int playerSeed=-1;
	private final int oppSeed=1;
	private final int defaultSeed=0;
	private final int invalidSeed=-5; // for hidden cells of the custom board
	private boolean flagCustomBoard=false; // false for the regular 3X3 board
	/**
	 * Off while the computer's delayed move is pending and from the end of a game until a new
	 * board is set.
	 */
	private boolean isClickEnabled=true;
	/**
	 * When false, `onKeyDown` consumes every key. It is turned off at the end of a game and back
	 * on once the dialog has been posted.
	 */
	private boolean isCancelEnabled=true;

	/**
	 * Needs `referenceWrapper` to be set first, and `onCreate` assigns it before calling this.
	 * Sets the usable board area and the win-line width from the screen size bucket.
	 */
	public final void initDeviceDimension() {

		//Reference of the Display object.
		Display display = getWindowManager().getDefaultDisplay();

		// Each bucket subtracts a fixed margin, converted from dp to pixels, from the display
		// size, so the board leaves room for the other views.
		if (( getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			deviceHeight=display.getHeight() - referenceWrapper.convertToPixel(205, this);
			deviceWidth=display.getWidth() - referenceWrapper.convertToPixel(70, this);
			lineWidth=referenceWrapper.convertToPixel(9, this);
			Log.e("DSamll","****************");
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

			deviceHeight=display.getHeight() - referenceWrapper.convertToPixel(235, this);
			deviceWidth=display.getWidth() - referenceWrapper.convertToPixel(80, this);
			lineWidth=referenceWrapper.convertToPixel(11, this);
			Log.e("Normal","****************");
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			deviceHeight=display.getHeight() - referenceWrapper.convertToPixel(380, this);
			deviceWidth=display.getWidth() - referenceWrapper.convertToPixel(90, this);
			lineWidth=referenceWrapper.convertToPixel(13, this);
			Log.e("Large","****************");
		}else {
			// Handles the xlarge bucket and any layout size not matched above.
			deviceHeight=display.getHeight() - referenceWrapper.convertToPixel(460, this);
			deviceWidth=display.getWidth() - referenceWrapper.convertToPixel(240, this);
			lineWidth=referenceWrapper.convertToPixel(15, this);
			Log.e("Xlarge","****************");
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_board);
		Crittercism.initialize(getApplicationContext(),getResources().getString(R.string.crittercism));

		// Reference of the classes
		referenceWrapper = ReferenceWrapper.getRef(this);
		referenceWrapper.initAdd(this);
		Typeface typeface = referenceWrapper.getTypefaceKittyKatt(this);

		// Device Dimension
		initDeviceDimension();

		resources = getResources();
		gameBean = referenceWrapper.getGameHandler();
		gameLevel = gameBean.getGameLevel();
		isFirstSign = gameBean.isFirstSign();
		isTwoPlayerGame=gameBean.isTwoPlayerGame();
		turnFirstPlayer = gameBean.isFPFirstTurn();
		isAdvancedMode=gameBean.isAdvancedMode();

		signPlayer = isFirstSign ? resources.getDrawable(R.drawable.o_box)
				: resources.getDrawable(R.drawable.x_box);
		signOpponent = isFirstSign ? resources.getDrawable(R.drawable.x_box)
				: resources.getDrawable(R.drawable.o_box);

		// Scores.
		xScoreTV = (TextView) findViewById(R.id.x_tv);
		oScoreTV= (TextView) findViewById(R.id.o_tv);
		drawScoreTV= (TextView) findViewById(R.id.draw_tv);
		((TextView) findViewById(R.id.draw_ivtext_tv)).setTypeface(typeface);

		xScoreTV.setTypeface(typeface);
		oScoreTV.setTypeface(typeface);
		drawScoreTV.setTypeface(typeface);

		if(isAdvancedMode){
			findViewById(R.id.draw_scorRL).setVisibility(View.INVISIBLE);
		}

		// Custom board
		goneElementList = gameBean.getGoneMoveList();
		// Hidden cells are used only when the list is not empty and the level is not 0; otherwise
		// the board is a plain 3x3 grid.
		if (goneElementList.size() == 0 || gameBean.getGameLevel() == 0) {
			boardSize = 3;
		} else {
			boardSize = 4;
			flagCustomBoard = true;
		}
		arraySize = boardSize * boardSize;


		// ImageView
		if (deviceHeight < deviceWidth) {
			imageViewDimension = deviceHeight / boardSize;
		} else {
			imageViewDimension = deviceWidth / boardSize;
		}

		// Counts creations across instances; when the count reaches 4 it resets to 0 and an
		// interstitial ad is requested.
		playAgain++;
		Log.e("PLAYYYY AGAINN TIMINGGG","IS"+playAgain);
		if(playAgain==4){
			playAgain=0;
			Log.e("Chartboost Inter", "======>");
			ReferenceWrapper.getRef(this).adStart.getInterstitialAds(this);
		}

		setBoard();
	}

	/*
	 * Sets board for New Game
	 */
	public void setBoard() {

		isClickEnabled = true;

		// Last three moves of the player and of the opponent
		playerMoveList = new ArrayList<Integer>(3);
		oppMoveList = new ArrayList<Integer>(3);
		// A fresh array starts with every cell at 0, the empty seed; hidden cells are marked
		// below.
		moves = new int[arraySize];

		FrameLayout parentFrameLayout = (FrameLayout) findViewById(R.id.topMainParentFL);
		// More than one child means the two win lines from `drawLine` are still on the frame.
		if (parentFrameLayout.getChildCount() > 1) {
			parentFrameLayout.removeView(midLine);
			parentFrameLayout.removeView(midLine2);
		}

		LinearLayout parentLinearLayout = (LinearLayout) findViewById(R.id.mainParentLL);
		parentLinearLayout.removeAllViews();
		parentLinearLayout.setGravity(Gravity.CENTER);

		int count = 0;
		for (int i = 0; i < boardSize; i++) {
			LinearLayout childLinearLayout = new LinearLayout(this);
			childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams childLinearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			for (int j = 0; j < boardSize; j++) {
				ImageView imageView = new ImageView(this);
				imageView.setOnClickListener(this);
				imageView.setBackgroundResource(R.drawable.box);
				// The id equals the array index and the tag holds `[row, column]`. `makeMove` and
				// `hasWon` rely on both to find cells and to test lines.
				imageView.setId(count);
				imageView.setTag(new int[] { i, j });
				// position & imageview dimensions.
				LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
						imageViewDimension, imageViewDimension);
				// Hidden cells take the invalid seed so that `getValidMoves` never offers them and
				// no side can own them.
				if (flagCustomBoard
						&& goneElementList.contains(Integer.valueOf(count))) {
					imageView.setVisibility(View.INVISIBLE);
					moves[count] = invalidSeed;
				}
				childLinearLayout.addView(imageView, imageViewParams);

				count++;
			}
			parentLinearLayout.addView(childLinearLayout,
					childLinearLayoutParams);
		}

		// Computer moves first when the player does not start
		if (turnFirstPlayer == false && isTwoPlayerGame == false) {
			// Clicks stay blocked until the computer's opening move runs; after that move the turn
			// passes to the player.
			isClickEnabled = false;
			turnFirstPlayer = false;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					computerTurn();
					turnFirstPlayer=true;
					isCancelEnabled=true;
					isClickEnabled = true;
				}
			}, DELAY_NEXTMOVE);
		}
	}

	@Override
	public void onClick(View v) {
		if (isClickEnabled == true) {
			int pos = v.getId();
			// This branch is for single play only: the cell must be empty and it must be the
			// player's turn.
			if (isTwoPlayerGame == false && moves[pos] == defaultSeed && turnFirstPlayer == true) {
				// PLAYER MOVE
				makeMove(moves, pos);
				// Still true for the player's own move here, so that a result can set who opens the
				// next game.
				boolean result = canNextPlayerMove(moves);

				// A true result means no win and no draw, so the computer moves next.
				if (result) {
					// Set before the computer's delayed move so makeMove places the opponent seed.
					turnFirstPlayer = false;
					isClickEnabled = false;
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							// COMPUTER MOVE after a short delay
							computerTurn();
							isCancelEnabled=true;
							// Can player can make next move
							isClickEnabled = true;
							// When the game has ended, the result has set who opens the next game,
							// and clicks stay off until a new board is set.
							if (canNextPlayerMove(moves)) {
								turnFirstPlayer = true;
							}
						}
					}, DELAY_NEXTMOVE);
				}
			} else if (moves[pos] == defaultSeed) {
				// Two-player branch: each move on an empty cell places the current side's seed and
				// then flips the turn.
				if (turnFirstPlayer == true) {
					makeMove(moves, pos);
					canNextPlayerMove(moves);
					turnFirstPlayer = false;
				} else {
					makeMove(moves, pos);
					// Can player can make next move
					canNextPlayerMove(moves);
					turnFirstPlayer = true;
				}
			}
		}
	}

	/*
	 * If true player can make next move Otherwise return false
	 */
	private boolean canNextPlayerMove(int[] board) {
		boolean flagNextMove = true;
		// To add scores respective to the player.
		int x=0,o=0,d=0;
		// The result is cleared on every call. The x, o and d values are 0 or 1 and are passed to
		// the score record as this game's increments.
		gameResult = -1;

		// The opponent's win is checked first. With isFirstSign the player shows O and the
		// opponent shows X, so an opponent win counts as an X win.
		if (hasWon(board, oppSeed, true)) {
			turnFirstPlayer = false;
			if (isFirstSign) {
				xWinCount++;
				x=1;
			} else {
				oWinCount++;
				o=1;
			}
			gameResult = GAME_LOSE;
			if (isTwoPlayerGame == true) {
				gameResult = GAME_WON_PLAYER2;
			}
		} else if (hasWon(board, playerSeed, true)) {
			turnFirstPlayer = true;
			gameResult = GAME_WON;
			if (isFirstSign) {
				oWinCount++;
				o=1;
			} else {
				xWinCount++;
				x=1;
			}
			if (isTwoPlayerGame == true) {
				gameResult = GAME_WON_PLAYER1;
			}
		} else if (noMoreMoves(board)) {
			// On a draw the side that opens the next game is swapped.
			turnFirstPlayer = turnFirstPlayer ? false : true;
			drawCount++;
			d=1;
			gameResult = GAME_DRAW;
		}

		// Example: with `isFirstSign` set and the player winning, `oWinCount` rises, o is 1, and
		// `gameResult` becomes 1, or 3 in a two-player game.
		if (gameResult != -1) {
			isCancelEnabled=false;
			isClickEnabled = false;

			// Hide the banner layout.
			findViewById(R.id.bottom_adFrame).setVisibility(View.GONE);

			// Update the score views.
			xScoreTV.setText(String.valueOf(xWinCount));
			oScoreTV.setText(String.valueOf(oWinCount));
			drawScoreTV.setText(String.valueOf(drawCount));

			flagNextMove = false;

			// Setting various combination of scores to Score Object .
			Score score = referenceWrapper.getScore(this);

			// Advanced mode stores no draw count, matching the draw panel that `onCreate` hides.
			if(isAdvancedMode){
				score.addScore(x,o, gameLevel);
			}else {
				score.addScore(x,o,d, gameLevel);
			}
			referenceWrapper.getStorage(this).addRecordStore(ReferenceWrapper.GAME_SCORE, score);

			// Handler to add some gap to make next move and view last iteration on Screen.
			Handler handler = new Handler();
			// The one-second delay leaves the final board and the win line visible before the
			// dialog opens.
			handler.postDelayed(new Runnable() {
				public void run() {
					showAlertDialog();
					isCancelEnabled = true;
				}
			}, DELAY_POPUP);

		} 
		return flagNextMove;
	}

	/*
	 * Drawing the line when player or computer gets 3 symbols column wise,row
	 * wise, in diagonal.
	 */
	private void drawLine(int[] from, int[] to,int[] position) {		

		// Takes window coordinates, which are turned into coordinates relative to the frame by
		// subtracting its window position.
		FrameLayout parentFrameLayout = (FrameLayout) findViewById(R.id.topMainParentFL);
		midLine = new MiddleLine(this, lineWidth + 3, resources.getColor(R.color.white));
		midLine2 = new MiddleLine(this, lineWidth, resources.getColor(R.color.yellow));

		midLine.onDrawSelf(from[0]-position[0], from[1]-position[1], to[0]-position[0],to[1]-position[1]);
		midLine2.onDrawSelf(from[0]-position[0], from[1]-position[1], to[0]-position[0],to[1]-position[1]);
		midLine2.setGradient(resources.getColor(R.color.yellow),resources.getColor(android.R.color.darker_gray));

		parentFrameLayout.addView(midLine);
		parentFrameLayout.addView(midLine2);
	}

	/**
	 * True when no cell holds the empty seed; hidden cells and marked cells count as filled.
	 */
	private boolean noMoreMoves(int[] board) {

		ArrayList<Integer> arrayList = getValidMoves(board);
		return arrayList.size() == 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(isTwoPlayerGame==false&&OptionScreen.osignin==true){
			Log.e("o Sign innnnn===>", "With Score"+oWinCount);
		}
		if (isTwoPlayerGame==false&&OptionScreen.xsignin==true) {
			Log.e("x Sign innnnn===>", "With Score"+xWinCount);

		}

		// Swallowing keys here keeps the screen open until the result dialog, which can't be
		// cancelled, is shown.
		if(isCancelEnabled==false){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// //////////Computer Turn//////////////////

	private void computerTurn() {
		// The search runs on a copy so that its trial placements never touch `moves` or the cell
		// views.
		int board_copy[] = new int[arraySize];
		int x = 0;

		// This check ensures that the copy has at least one empty cell, so the random pick below
		// has a positive bound.
		if (noMoreMoves(moves) == false) {
			copyBoard(board_copy, moves);
			// In advanced mode a side that has three marks clears its oldest with its next move, so
			// that mark counts for neither side in the search.
			if (isAdvancedMode && oppMoveList.size() == 3) {
				board_copy[oppMoveList.get(0).intValue()] = invalidSeed;
			}
			if (isAdvancedMode && playerMoveList.size() == 3) {
				board_copy[playerMoveList.get(0).intValue()] = invalidSeed;
			}
			// The priority order is: win now, then block the player's immediate win, then a cell
			// from which two own moves make a line, then any empty cell. `turnFirstPlayer` is
			// false here, so `makeMove` places the opponent seed.
			if ((x = findWinningMove(board_copy, oppSeed, defaultSeed)) != -1) {
				makeMove(moves, x);
			} else if ((x = findWinningMove(board_copy, playerSeed,
					defaultSeed)) != -1) {
				makeMove(moves, x);

			} else if ((x = findForkMove(board_copy, oppSeed, defaultSeed)) != -1) {
				makeMove(moves, x);
			} else {
				ArrayList<Integer> aList = getValidMoves(board_copy);
				Random random = new Random();
				// Picks uniformly among the empty cells of the copy, in ascending index order.
				int randomNum = random.nextInt(aList.size());
				makeMove(moves, aList.get(randomNum).intValue());
			}
		}
	}

	/*
	 * Two methods 1.Find if there is an immediate winning move for a particular
	 * player if found then that player computer world try to put there symbol.
	 * 1.Finding if there is a potential winning move for a player then that player
	 * can put its symbol over there. Otherwise Random value will be used.
	 */

	private int findWinningMove(int[] board, int player, int another_player) {
		// Callers pass the empty seed as `another_player`, so each trial cell is put back to
		// empty. The first cell, in ascending order, that completes a line is returned.
		int move = -1;
		ArrayList<Integer> aList = getValidMoves(board);

		for (int i = 0; i < aList.size(); i++) {
			move = aList.get(i).intValue();
			// `hasWon` is called with `false` here, so no line is drawn for a trial placement.
			board[move] = player;
			if (hasWon(board, player, false)) {
				return move;
			}
			board[move] = another_player;
		}
		return -1;
	}

	/**
	 * For each empty cell it places the player there and then tries every remaining empty cell. It
	 * returns the first cell from which two own moves give a line. Example: with the opponent on 0
	 * and cells 1 and 2 empty, it returns 1.
	 */
	private int findForkMove(int[] board_copy, int player, int another_player) {

		ArrayList<Integer> aList = getValidMoves(board_copy);

		for (int i = 0; i < aList.size(); i++) {
			int first_move = aList.get(i).intValue();
			board_copy[first_move] = player;
			ArrayList<Integer> aList2 = getValidMoves(board_copy);
			// for two moves
			for (int j = 0; j < aList2.size(); j++) {
				int second_move = aList2.get(j).intValue();
				board_copy[second_move] = player;
				if (hasWon(board_copy, player, false)) {
					// found fork for player. choose as first move
					return first_move;
				}
				board_copy[second_move] = another_player;
			}
			// Restores the first trial cell before the next one is tried; returning early leaves
			// the copy changed, but callers do not reuse it.
			board_copy[first_move] = another_player;
		}
		return -1;
	}

	/**
	 * Only cells equal to 0 are listed, in ascending index order.
	 */
	private ArrayList<Integer> getValidMoves(int[] board) {
		ArrayList<Integer> aList = new ArrayList<Integer>();

		for (int i = 0; i < arraySize; i++) {
			if (board[i] == defaultSeed) {
				aList.add(Integer.valueOf(i));
			}
		}
		return aList;
	}

	/*
	 * Tic Tac Toe Logic: three in a row, column or diagonal.
	 */
	private boolean hasWon(int[] board, int player,boolean isToDrawLine) {

		// Finds three of the player's cells that lie consecutively in one column, row or diagonal,
		// using each cell view's `[row, column]` tag. On a 4x4 board any three in a row count.
		ArrayList<Integer> positionsList = new ArrayList<Integer>();
		boolean flagWin = false;
		int[] from = new int[2];
		int[] to = new int[2];
		int[] topMain = new int[2];

		for (int i = 0; i < board.length; i++) {
			if (board[i] == player) {
				positionsList.add(Integer.valueOf(i));
			}

		}
		// The indices are already collected in ascending order. That order puts the top or
		// leftmost cell first in each triple, which the row and column tests below rely on.
		Collections.sort(positionsList, new IntegerComparator());

		if (positionsList.size() < 3) {
			return false;
		}

		// Tries every triple i < j < k, and the labelled breaks stop all three loops at the first
		// match.
		for (int i = 0; i < positionsList.size() - 2; i++) {
			int[] p1 = (int[]) findViewById(positionsList.get(i)).getTag();
			for (int j = i + 1; j < positionsList.size() - 1; j++) {
				int[] p2 = (int[]) findViewById(positionsList.get(j)).getTag();
				for (int k = j + 1; k < positionsList.size(); k++) {
					int[] p3 = (int[]) findViewById(positionsList.get(k)).getTag();
					// The line runs from the first cell's top-left corner to the last cell's
					// top-left corner; each case below shifts both points to the cell centre or
					// insets them 10 pixels.
					findViewById(positionsList.get(i)).getLocationInWindow(from);
					findViewById(positionsList.get(k)).getLocationInWindow(to);
					findViewById(R.id.topMainParentFL).getLocationInWindow(topMain);

					// Rows rise by one and the column stays the same; for example, indices 1, 4
					// and 7 on a 3x3 board.
					if (p1[0] + 1 == p2[0] && p2[0] + 1 == p3[0]
							&& p1[1] == p2[1] && p2[1] == p3[1]) {
						if(isToDrawLine){
							// Vertical
							from[0] += imageViewDimension/2;
							to[0] += imageViewDimension/2;
							to[1] = to[1] + imageViewDimension - 10;
							from[1] += 10;
						}
						flagWin = true;
						break;
					} else if (p1[1] + 1 == p2[1] && p2[1] + 1 == p3[1]
							&& p1[0] == p2[0] && p2[0] == p3[0]) {
						if(isToDrawLine){
							// Horizontal
							from[1] += imageViewDimension/2;
							to[0] = to[0] + imageViewDimension - 10;
							to[1] += imageViewDimension/2;
							from[0] += 10;
						}
						flagWin = true;
						break;
					} else if (p1[0] + 1 == p2[0] && p2[0] + 1 == p3[0]
							&& p1[1] + 1 == p2[1] && p2[1] + 1 == p3[1]) {
						if(isToDrawLine){
							// Diagonal left top to right bottom
							to[0] = to[0] + imageViewDimension - 10;
							to[1] = to[1] + imageViewDimension - 10;
							from[0] += 10;
							from[1] += 10;
						}
						flagWin = true;
						break;
					} else if (p1[0] + 1 == p2[0] && p2[0] + 1 == p3[0]
							&& p1[1] - 1 == p2[1] && p2[1] - 1 == p3[1]) {
						if(isToDrawLine){
							// Diagonal right top to left bottom
							from[0] = from[0] + imageViewDimension - 10;
							from[1] += 10;
							to[1] = to[1] + imageViewDimension - 10;
							to[0] += 10;
						}
						flagWin = true;
						break;
					}
				}
				if (flagWin == true) {
					break;
				}
			}
			if (flagWin == true) {
				break;
			}
		}
		// Only calls from `canNextPlayerMove` ask for a line; the search methods pass `false`.
		if (flagWin == true && isToDrawLine == true) {
			drawLine(from, to,topMain);
		}
		return flagWin;
	}

	/**
	 * Does nothing for a cell that is not empty. The side is chosen by `turnFirstPlayer`: true for
	 * the player or player 1, false for the computer or player 2.
	 */
	private final void makeMove(int[] board, int position) {

		// Example: with the list at [0, 1, 5] and 6 played, the list becomes [1, 5, 6]; in
		// advanced mode cell 0 also returns to empty.
		if (turnFirstPlayer == true && board[position] == defaultSeed) {
			// PLAYER
			if (playerMoveList.size() < 3) {
				board[position] = playerSeed;
				playerMoveList.add(Integer.valueOf(position));
				ImageView imageView = (ImageView) findViewById(position);
				imageView.setBackgroundDrawable(signPlayer);
			} else {
				int afterDeletion = playerMoveList.get(0).intValue();
				playerMoveList.remove(0);
				playerMoveList.add(Integer.valueOf(position));
				board[position] = playerSeed;

				ImageView imageView = (ImageView) findViewById(afterDeletion);
				// Outside advanced mode the oldest mark stays on the board and only leaves the
				// list.
				if(isAdvancedMode == true){
					board[afterDeletion] = defaultSeed;
					imageView.setBackgroundDrawable(resources.getDrawable(R.drawable.box));
				}

				imageView = (ImageView) findViewById(position);
				imageView.setBackgroundDrawable(signPlayer);
			}
		} else if (turnFirstPlayer == false && board[position] == defaultSeed) {
			// COMPUTER OR PLAYER_2
			if (oppMoveList.size() < 3) {
				// The opponent side mirrors the player side, with the opponent seed and drawable.
				board[position] = oppSeed;
				oppMoveList.add(Integer.valueOf(position));
				ImageView imageView = (ImageView) findViewById(position);
				imageView.setBackgroundDrawable(signOpponent);
			} else {
				int afterDeletion = oppMoveList.get(0).intValue();
				oppMoveList.remove(0);
				oppMoveList.add(Integer.valueOf(position));
				board[position] = oppSeed;

				ImageView imageView = (ImageView) findViewById(afterDeletion);
				if (isAdvancedMode == true) {
					board[afterDeletion] = defaultSeed;
					imageView.setBackgroundDrawable(resources .getDrawable(R.drawable.box));	}

				imageView = (ImageView) findViewById(position);
				imageView.setBackgroundDrawable(signOpponent);
			}
		}	
	}

	/**
	 * Copies the first `arraySize` cells; both arrays must hold at least that many.
	 */
	public void copyBoard(int[] copy, int[] board) {
		for (int i = 0; i < arraySize; i++) {
			copy[i] = board[i];
		}
	}

	public void showAlertDialog(){
		Typeface typeFace = referenceWrapper.getTypefaceKittyKatt(this);

		// `gameResult` must be set (0 to 4) before this runs; -1 would be out of range for the
		// array.
		String message =resources.getStringArray(R.array.game_result)[gameResult];

		// To handle button click listener of the dialog. 
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_screen);
		// Not cancellable, so the new-game button is the only way to close the dialog.
		dialog.setCancelable(false);

		Button newGameBtn=(Button)dialog.findViewById(R.id.new_game_btn);
		ImageView dialogIV=(ImageView)dialog.findViewById(R.id.dialog_iv);
		TextView dialogTV=(TextView)dialog.findViewById(R.id.dialog_text_tv);
		// A draw hides the result image and adds a margin to the text; a loss shows the lose
		// drawable, and other results keep the layout's image.
		if(gameResult==GAME_DRAW){
			dialogIV.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0,10,0,10);
			dialogTV.setLayoutParams(layoutParams);
		}else if(gameResult==GAME_LOSE){
			dialogIV.setBackgroundResource(R.drawable.lose);
		}
		dialogTV.setText(message);

		// Setting the Custom Font
		dialogTV.setTypeface(typeFace);
		newGameBtn.setTypeface(typeFace);

		newGameBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Invert the turn if it is two player game. 
				if (isTwoPlayerGame == true) {
					// In two-player games the opening side alternates each new game, on top of the
					// turn set by the result.
					turnFirstPlayer = !turnFirstPlayer;
				}
				// Rebuilds the cells and lists and re-enables clicks; it also schedules the
				// computer's first move when the player does not start.
				setBoard();
				dialog.dismiss();
				// Show the banner layout.
				findViewById(R.id.bottom_adFrame).setVisibility(View.VISIBLE);
			}
		});

		dialog.show();
	}

	/**
	 * Opens the review address in whatever app handles a VIEW intent.
	 */
	public void doReview(){
		Intent browserIntent = new Intent("android.intent.action.VIEW",Uri.parse(AppStoreType.REVIEW_URL));
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(browserIntent);
	}	

	/**
	 * Pairs with `onStop`, which stops tracking for the same activity.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Resume app promotion.
		AppPromote.getInstance(this).onResume(this);

		// Starting the activity into easy tracker.
		EasyTracker.getInstance().activityStart(this);
		Log.e("on","start");
	}

	/**
	 * Ends the promotion helper after the activity itself is finished.
	 */
	@Override
	public void finish() {
		super.finish();
		AppPromote.getInstance(this).finish();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stopping the activity from easy tracker.
		EasyTracker.getInstance().activityStop(this);

		if(HomeScreen.oneplayergame==true){

			Log.e("o Sign innnnn===>", "With Score"+oWinCount);
			Log.e("osignin", "===>"+OptionScreen.osignin);
			Log.e("xsignin", "===>"+OptionScreen.xsignin);
		}

		// For a one-player game with the O side signed in, it stores `oWinCount` when the saved
		// value is 0 or lower. Example: saved 3 and count 5 stores 5, while a count of 2 leaves 3
		// saved.
		if(HomeScreen.oneplayergame==true&&OptionScreen.osignin==true){
			Log.e("o Sign innnnn===>", "With Score"+oWinCount);
			if(Preferences.getPreferences(this)==0){
				Preferences.setPreferences(this,oWinCount);
			}else{
				if(oWinCount>Preferences.getPreferences(this))
				{
					Preferences.setPreferences(this,oWinCount);
				}

			}

		}  
		// Same rule for the X side; if both sides are signed in, both blocks write the same
		// preference.
		if (HomeScreen.oneplayergame==true&&OptionScreen.xsignin==true) {
			Log.e("x Sign innnnn===>", "With Score"+xWinCount);
			if(Preferences.getPreferences(this)==0){
				Preferences.setPreferences(this, xWinCount);
			}
			else {
				if(xWinCount>Preferences.getPreferences(this))
				{
					Preferences.setPreferences(this, xWinCount);
				}
			}
		}
		Log.e("on","stop");
	}
}
