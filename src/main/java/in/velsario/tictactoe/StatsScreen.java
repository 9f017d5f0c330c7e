/*
 * Shows stored score counts and lets the user wipe them through a confirmation panel that is part
 * of the same layout. setStatsBoard reads a Score object from ReferenceWrapper into ten text
 * views, and it runs again after a reset so the board shows the values read after deletion.
 * alertVisible and alertGone swap the confirmation panel with the main layout and keep
 * isAlertVisible in step. onKeyDown uses that flag to decide what the back key does.
 * initAlertPopup fills the panel's ad frame with a fresh ad layout.
 */
package in.velsario.tictactoe;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsario.adsdk.Admob;
import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;

import in.velsario.tictactoe.handler.ReferenceWrapper;
import in.velsario.tictactoe.handler.Score;

public class StatsScreen extends Activity implements OnClickListener {
	private ReferenceWrapper referenceWrapper;
	/**
	 * True only between alertVisible and alertGone; this lets the back key close the panel instead
	 * of leaving the screen.
	 */
	private boolean isAlertVisible = false;
	private Typeface typeFace;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats_screen);
		Crittercism.initialize(getApplicationContext(), getResources().getString(R.string.crittercism));
		referenceWrapper = ReferenceWrapper.getRef(this);
		referenceWrapper.initAdd(this);
		typeFace=referenceWrapper.getTypefaceKittyKatt(this);
		((Button)findViewById(R.id.stats_btn)).setTypeface(typeFace);
		((TextView)findViewById(R.id.am_tv)).setTypeface(typeFace);
		((TextView)findViewById(R.id.sm_tv)).setTypeface(typeFace);
		((Button)findViewById(R.id.reset_btn)).setTypeface(typeFace);
		setStatsBoard();
		findViewById(R.id.reset_btn).setOnClickListener(this);
		// Each call puts a new ad layout into exit_AdFrame in place of the last one. It runs here and
		// again on every reset click.
		initAlertPopup();
	}

	@Override
	public void onClick(final View view) {
		// The clicked view is matched by equality against each looked-up button, so only the
		// reset, yes and no buttons have any effect here.
		if (view.equals(findViewById(R.id.reset_btn))) {
			alertVisible();
			initAlertPopup();
		} else if (view.equals(findViewById(R.id.yes_btn))) {
			// Deletes the stored record keyed by the app name and GAME_SCORE. The board is then
			// redrawn from getScore, so it shows whatever that call returns after the deletion.
			referenceWrapper.getStorage(this).deleteRecord(getResources().getString(R.string.app_name), ReferenceWrapper.GAME_SCORE);
			setStatsBoard();
			alertGone();
		} else if (view.equals(findViewById(R.id.no_btn))) {
			alertGone();
		}
	}

	private void setStatsBoard() {
		// The sm group has draw counts, but the am group shows only the win counts for each side.
		final Score score = referenceWrapper.getScore(this);
		((TextView) findViewById(R.id.sm_sb_wino)).setText(String.valueOf(score.getStandard_sm_o_win()));
		((TextView) findViewById(R.id.sm_sb_winx)).setText(String.valueOf(score.getStandard_sm_x_win()));
		((TextView) findViewById(R.id.sm_sb_draw)).setText(String.valueOf(score.getStandard_sm_draw()));
		((TextView) findViewById(R.id.sm_cb_wino)).setText(String.valueOf(score.getCustom_sm_o_win()));
		((TextView) findViewById(R.id.sm_cb_winx)).setText(String.valueOf(score.getCustom_sm_x_win()));
		((TextView) findViewById(R.id.sm_cb_draw)).setText(String.valueOf(score.getCustom_sm_draw()));
		((TextView) findViewById(R.id.am_sb_wino)).setText(String.valueOf(score.getStandard_am_o_win()));
		((TextView) findViewById(R.id.am_sb_winx)).setText(String.valueOf(score.getStandard_am_x_win()));
		((TextView) findViewById(R.id.am_cb_wino)).setText(String.valueOf(score.getCustom_am_o_win()));
		((TextView) findViewById(R.id.am_cb_winx)).setText(String.valueOf(score.getCustom_am_x_win()));
	}

	public void initAlertPopup() {
		Log.e("in init", "Exit Popup");
		((TextView) findViewById(R.id.alert_message_tv)).setTypeface(referenceWrapper.getTypefaceKittyKatt(this));
		LinearLayout ad_frame = (LinearLayout) findViewById(R.id.exit_AdFrame);
		LinearLayout adLayout = new LinearLayout(this);
		adLayout.setGravity(Gravity.CENTER);
		// The ad is requested at the large ad size, together with the store string, and is built
		// inside adLayout, which the frame then holds.
		ReferenceWrapper.getRef(this).adStart.getAdLayout(this, Admob.LARGE_AD, AppStoreType.storeString,
				adLayout);
		ad_frame.removeAllViews();
		ad_frame.addView(adLayout);
	}

	public void alertVisible() {
		isAlertVisible = true;
		findViewById(R.id.mainAlertLayout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.alert_message_tv)).setTypeface(typeFace);
		((TextView) findViewById(R.id.alert_message_tv)).setText(getString(R.string.reset_message));
		((Button) findViewById(R.id.yes_btn)).setTypeface(typeFace);
		((Button) findViewById(R.id.no_btn)).setTypeface(typeFace);
		// The gate image is hidden but keeps its space, while the home layout is removed from the
		// layout entirely; alertGone brings the home layout back.
		findViewById(R.id.exit_gate_iv).setVisibility(View.INVISIBLE);
		findViewById(R.id.mainHomeRelativeLayout).setVisibility(View.GONE);
	}

	public void alertGone() {
		isAlertVisible = false;
		findViewById(R.id.mainAlertLayout).setVisibility(View.GONE);
		findViewById(R.id.mainHomeRelativeLayout).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		// Back with the panel open closes the panel and returns true, which consumes the key so
		// the activity stays. Every other case goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isAlertVisible) {
				alertGone();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		Log.e("on", "start");
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		Log.e("on", "stop");
	}
}
