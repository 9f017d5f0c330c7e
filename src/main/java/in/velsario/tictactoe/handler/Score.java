/*
 * Keeps win and draw counters split by standard or advanced mode and by whether the level is 0,
 * and is Serializable so it can be kept as one stored record. Standard-mode results go through the
 * four-argument addScore, which also counts draws; advanced-mode results go through the
 * three-argument overload, which keeps no draw count. Getters with Standard in their name read the
 * sb counters and those with Custom read the cb counters.
 */
package in.velsario.tictactoe.handler;

import java.io.Serializable;

public class Score implements Serializable {
	/**
	 * Changing this value or the field layout affects whether previously serialized scores can be
	 * read back.
	 */
	private static final long serialVersionUID = 1L;
	private int standardMode_sb_draw;
	private int standardMode_sb_x_win;
	private int standardMode_sb_o_win;

	private int standardMode_cb_x_win;
	private int standardMode_cb_o_win;
	private int standardMode_cb_draw;

	private int advanceMode_sb_x_win;
	private int advanceMode_sb_o_win;

	private int advanceMode_cb_x_win;
	private int advanceMode_cb_o_win;

	public Score() {
	}

	/**
	 * Copies every counter from the given Score; a null argument throws NullPointerException.
	 */
	public Score(Score score) {
		this.standardMode_sb_draw = score.standardMode_sb_draw;
		this.standardMode_sb_x_win = score.standardMode_sb_x_win;
		this.standardMode_sb_o_win = score.standardMode_sb_o_win;

		this.standardMode_cb_x_win = score.standardMode_cb_x_win;
		this.standardMode_cb_o_win = score.standardMode_cb_o_win;
		this.standardMode_cb_draw = score.standardMode_cb_draw;

		this.advanceMode_sb_x_win = score.advanceMode_sb_x_win;
		this.advanceMode_sb_o_win = score.advanceMode_sb_o_win;

		this.advanceMode_cb_x_win = score.advanceMode_cb_x_win;
		this.advanceMode_cb_o_win = score.advanceMode_cb_o_win;
	}

	public int getStandard_sm_draw() {
		return standardMode_sb_draw;
	}

	public int getStandard_sm_x_win() {
		return standardMode_sb_x_win;
	}

	public int getStandard_sm_o_win() {
		return standardMode_sb_o_win;
	}

	public int getCustom_sm_x_win() {
		return standardMode_cb_x_win;
	}

	public int getCustom_sm_o_win() {
		return standardMode_cb_o_win;
	}

	public int getCustom_sm_draw() {
		return standardMode_cb_draw;
	}

	public int getStandard_am_x_win() {
		return advanceMode_sb_x_win;
	}

	public int getStandard_am_o_win() {
		return advanceMode_sb_o_win;
	}

	public int getCustom_am_x_win() {
		return advanceMode_cb_x_win;
	}

	public int getCustom_am_o_win() {
		return advanceMode_cb_o_win;
	}

	/**
	 * Level 0 adds to the sb counters and any other level, negative included, to the cb counters;
	 * for example addScore(1, 0, 0, 2) raises standardMode_cb_x_win by one.
	 */
	public void addScore(int xScore, int oScore, int draw, int gameLevel) {

		if (gameLevel == 0) {
			standardMode_sb_x_win += xScore;
			standardMode_sb_o_win += oScore;
			standardMode_sb_draw += draw;
		} else {
			standardMode_cb_x_win += xScore;
			standardMode_cb_o_win += oScore;
			standardMode_cb_draw += draw;

		}
	}

	/**
	 * Same level split as above but on the advanced-mode counters; addScore(0, 1, 0) raises
	 * advanceMode_sb_o_win by one.
	 */
	public void addScore(int xScore, int oScore, int gameLevel) {

		if (gameLevel == 0) {
			advanceMode_sb_x_win += xScore;
			advanceMode_sb_o_win += oScore;
		} else {
			advanceMode_cb_o_win += oScore;
			advanceMode_cb_x_win += xScore;
		}
	}
}
