/*
 * Holds the settings of one game (two-player flag, first-turn flag, sign flag, advanced-mode flag
 * and a level number) plus a list of integers, all exposed through plain getters and setters with
 * no validation. The no-argument constructor leaves every flag false and the level at 0, while the
 * list always starts as a new empty ArrayList.
 */
package in.velsario.tictactoe.handler;

import java.util.ArrayList;

public class GameHandler{
	private boolean isTwoPlayerGame;
	private boolean isFPFirstTurn;
	private boolean isFirstSign;
	private boolean isAdvancedMode;
	private int gameLevel;
	/**
	 * The getter hands out this same list object and the setter replaces it with the caller's
	 * list, so changes made through any of these references are seen by every holder.
	 */
	private ArrayList<Integer> goneElementsList = new ArrayList<Integer>();
	
	public GameHandler(){}
	
	
	public GameHandler(boolean isTwoPlayerGame, boolean isFPFirstTurn, boolean isFirstSign, boolean isAdvancedMode,
			int gameLevel) {
		this.isTwoPlayerGame = isTwoPlayerGame;
		this.isFPFirstTurn = isFPFirstTurn;
		this.isFirstSign = isFirstSign;
		this.isAdvancedMode = isAdvancedMode;
		this.gameLevel = gameLevel;
	}

	public boolean isTwoPlayerGame() {
		return isTwoPlayerGame;
	}
	
	public void setTwoPlayerGame(boolean isTwoPlayerGame) {
		this.isTwoPlayerGame = isTwoPlayerGame;
	}
	
	public boolean isFPFirstTurn() {
		return isFPFirstTurn;
	}
	
	public void setFPFirstTurn(boolean isFPFirstTurn) {
		this.isFPFirstTurn = isFPFirstTurn;
	}
	
	public boolean isFirstSign() {
		return isFirstSign;
	}
	
	public void setFirstSign(boolean isFirstSign) {
		this.isFirstSign = isFirstSign;
	}
	
	public boolean isAdvancedMode() {
		return isAdvancedMode;
	}
	
	public void setAdvancedMode(boolean isAdvancedMode) {
		this.isAdvancedMode = isAdvancedMode;
	}
	
	public int getGameLevel() {
		return gameLevel;
	}
	
	public void setGameLevel(int gameLevel) {
		this.gameLevel = gameLevel;
	}
	
	public ArrayList<Integer> getGoneMoveList() {
		return goneElementsList;
	}
	public void setGoneMoveList(ArrayList<Integer> goneMoveList) {
		this.goneElementsList = goneMoveList;
	}
	
	
	
}
