/*
 * Collects game options. Three radio groups write the board type, mode and first sign into public
 * static flags, which persist between visits and are reselected in onCreate. onCheckedChanged
 * finds the group by comparing it with views found by ID. The play button copies the mode, the
 * first-turn checkbox and the sign into the shared GameHandler, then opens SelectLevel for a
 * custom board, or GameBoard at level 0 for the standard one.
 */
package in.velsario.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;

import in.velsario.tictactoe.handler.GameHandler;
import in.velsario.tictactoe.handler.ReferenceWrapper;

public class OptionScreen extends Activity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	private ReferenceWrapper referenceWrapper;
	/**
	 * These static flags keep their values while the process lives.
	 */
	public static boolean isCustomBoard = false;
	/**
	 * xsignin and osignin always take opposite values in onCheckedChanged, following the sign
	 * choice.
	 */
	public static boolean xsignin = false;
	public static boolean osignin = false;
	/**
	 * True means O was chosen, false means X.
	 */
	public static boolean isFirstSign = true;
	public static boolean isAdvancedMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_screen);
		Crittercism.initialize(getApplicationContext(), getResources()
				.getString(R.string.crittercism));
		referenceWrapper = ReferenceWrapper.getRef(this);
		referenceWrapper.initAdd(this);
		Typeface typeFace = referenceWrapper.getTypefaceKittyKatt(this);
		TextView standardBoardRBTV = (TextView) findViewById(R.id.standard_board_rb_tv);
		TextView customBoardRBTV = (TextView) findViewById(R.id.custom_board_rb_tv);
		TextView standardModeRBTV = (TextView) findViewById(R.id.standard_mode_rb_tv);
		TextView advancedModeRBTV = (TextView) findViewById(R.id.advanced_mode_rb_tv);
		TextView firstChanceCBTV = (TextView) findViewById(R.id.first_chance_cb_tv);
		standardBoardRBTV.setTypeface(typeFace);
		customBoardRBTV.setTypeface(typeFace);
		standardModeRBTV.setTypeface(typeFace);
		advancedModeRBTV.setTypeface(typeFace);
		firstChanceCBTV.setTypeface(typeFace);
		RadioGroup boardRG = (RadioGroup) findViewById(R.id.board_rg);
		// The listeners are set before the check calls below, so each check that changes a
		// selection reaches onCheckedChanged.
		boardRG.setOnCheckedChangeListener(this);
		RadioGroup modeRG = (RadioGroup) findViewById(R.id.mode_rg);
		modeRG.setOnCheckedChangeListener(this);
		RadioGroup signRG = (RadioGroup) findViewById(R.id.sign_rg);
		signRG.setOnCheckedChangeListener(this);
		Button playBTN = (Button) findViewById(R.id.play_btn);
		playBTN.setOnClickListener(this);
		// osignin is set true on every create; the groups then show the choices kept from the
		// previous visit, and a kept X sets the sign flags back to X.
		OptionScreen.osignin = true;
		boardRG.check(isCustomBoard ? R.id.custom_board_rb : R.id.standard_board_rb);
		modeRG.check(isAdvancedMode ? R.id.advanced_mode_rb : R.id.standard_mode_rb);
		signRG.check(isFirstSign ? R.id.sign_o_rb : R.id.sign_x_rb);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.e("Cheked", "ChaneCalled");
		// Each group is matched against the one found by ID. A checked ID with no case leaves the
		// flags unchanged.
		if (group.equals(findViewById(R.id.board_rg))) {
			Log.e("Cheked in board rg", "ChaneCalled");
			switch (checkedId) {
			case R.id.standard_board_rb:
				OptionScreen.isCustomBoard = false;
				Log.e("Cheked in board rg standard", "ChaneCalled");
				break;
			case R.id.custom_board_rb:
				OptionScreen.isCustomBoard = true;
				Log.e("Cheked in board rg custom", "ChaneCalled");
				break;
			}
		} else if (group.equals(findViewById(R.id.mode_rg))) {
			switch (checkedId) {
			case R.id.standard_mode_rb:
				OptionScreen.isAdvancedMode = false;
				break;
			case R.id.advanced_mode_rb:
				OptionScreen.isAdvancedMode = true;
				break;
			}
		} else if (group.equals(findViewById(R.id.sign_rg))) {
			switch (checkedId) {
			case R.id.sign_o_rb:
				// O sets isFirstSign and osignin and clears xsignin; X does the reverse.
				OptionScreen.isFirstSign = true;
				OptionScreen.osignin = true;
				OptionScreen.xsignin = false;
				break;
			case R.id.sign_x_rb:
				OptionScreen.isFirstSign = false;
				OptionScreen.osignin = false;
				OptionScreen.xsignin = true;
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(findViewById(R.id.play_btn))) {

			// This is the same handler HomeScreen uses to set the player count.
			GameHandler gameHandler = referenceWrapper.getGameHandler();
			gameHandler.setAdvancedMode(OptionScreen.isAdvancedMode);
			// The checkbox is read only at click time and is not stored in a static flag, so it is
			// not restored on the next visit.
			gameHandler.setFPFirstTurn(((CheckBox) findViewById(R.id.first_chance_cb))
					.isChecked());
			gameHandler.setFirstSign(OptionScreen.isFirstSign);

			if (OptionScreen.isCustomBoard) {
				startActivity(new Intent(this, SelectLevel.class));
			} else {
				// The standard board always runs at level 0. A custom board sets no level here and
				// opens SelectLevel instead.
				gameHandler.setGameLevel(0);
				startActivity(new Intent(this, GameBoard.class));
			}
		}
	}

	/**
	 * Google Analytics integration code starts here.
	 */

	@Override
	public void onStart() {
		super.onStart();
		// Starts the analytics span that onStop ends.
		EasyTracker.getInstance().activityStart(this);
		Log.e("on", "start");
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		Log.e("on", "stop");
	}

	// google analytics code ends.

}
