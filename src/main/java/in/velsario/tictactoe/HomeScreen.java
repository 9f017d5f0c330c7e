/*
 * Runs the main menu. onCreate requests a full-screen interstitial, styles the six menu buttons
 * and sends every click to onClick, which branches by comparing the clicked view with views found
 * by ID. The exit button and the back key show a confirmation panel by hiding the main layout. Its
 * yes button finishes the activity and shows the interstitial if it has loaded. When GOOGLE is
 * set, the leaderboard button either starts sign-in and marks a pending request for
 * onSignInSucceeded, or, if already signed in, submits the stored score and opens the board.
 */
package in.velsario.tictactoe;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsario.adsdk.Admob;
import com.velsario.apppromote.AppPromote;
import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import in.velsario.tictactoe.handler.ReferenceWrapper;

public class HomeScreen extends BaseGameActivity implements View.OnClickListener {

    /**
     * This is true while the exit panel is shown, and onKeyDown reads it to toggle the panel.
     */
    private boolean isAlertVisible = false;
    private Typeface typeFace;
    /**
     * This is public and static, so it outlives this activity. The one-player and two-player
     * buttons set it.
     */
    public static boolean oneplayergame = false;
    private ReferenceWrapper referenceWrapper;
    Button btnsignin;
    Dialog dialog;
    /**
     * This mirrors the last sign-in callback: true after onSignInSucceeded, false after
     * onSignInFailed.
     */
    boolean Signin = false;
    /**
     * Marks a leaderboard request that is waiting on asynchronous sign-in. Both sign-in callbacks
     * clear it.
     */
    boolean leaderboard_click = false;
    AppPromote appPromote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        Crittercism.initialize(getApplicationContext(), getResources()
                .getString(R.string.crittercism));

        referenceWrapper = ReferenceWrapper.getRef(this);
        // The interstitial is requested at creation, so it may have loaded by the time the user
        // confirms exit.
        referenceWrapper.adStart.getInterstitialFullScreenAds(this, AppStoreType.storeString);
        typeFace = referenceWrapper.getTypefaceKittyKatt(this);

        Button onePlayerBTN = (Button) findViewById(R.id.one_player_btn);
        Button twoPlayerBTN = (Button) findViewById(R.id.two_player_btn);
        Button helpBTN = (Button) findViewById(R.id.help_btn);
        Button exitBTN = (Button) findViewById(R.id.exit_btn);
        Button stats_btn = (Button) findViewById(R.id.stats_btn);
        Button leaderboard = (Button) findViewById(R.id.leader_board);
        onePlayerBTN.setTypeface(typeFace);
        twoPlayerBTN.setTypeface(typeFace);
        helpBTN.setTypeface(typeFace);
        exitBTN.setTypeface(typeFace);
        stats_btn.setTypeface(typeFace);
        leaderboard.setTypeface(typeFace);
        onePlayerBTN.setOnClickListener(this);
        twoPlayerBTN.setOnClickListener(this);
        helpBTN.setOnClickListener(this);
        exitBTN.setOnClickListener(this);
        stats_btn.setOnClickListener(this);
        leaderboard.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.equals(findViewById(R.id.one_player_btn))) {
            oneplayergame = true;
            // The player count goes into the shared game handler before OptionScreen opens.
            referenceWrapper.getGameHandler().setTwoPlayerGame(false);
            startActivity(new Intent(this, OptionScreen.class));
        } else if (v.equals(findViewById(R.id.two_player_btn))) { // two player
            // game
            oneplayergame = false;
            referenceWrapper.getGameHandler().setTwoPlayerGame(true);
            startActivity(new Intent(this, OptionScreen.class));
        } else if (v.equals(findViewById(R.id.help_btn))) { // help activity
            startActivity(new Intent(this, HelpScreen.class));
        } else if (v.equals(findViewById(R.id.exit_btn))) {
            // alertVisible shows the panel, then initAlertPopup loads a fresh large ad into it.
            alertVisible();
            initAlertPopup();
        } else if (v.equals(findViewById(R.id.yes_btn))) {
            // The interstitial is shown only if it reports ready; otherwise the screen just
            // closes.
            finish();
            Log.e("ON finish Coming", "======?>");
            if (referenceWrapper.adStart.isInterstitialFullScreenAdsReady(AppStoreType.storeString)) {
                referenceWrapper.adStart.interstitialFullScreenShow(AppStoreType.storeString);
            }
        } else if (v.equals(findViewById(R.id.no_btn)))
            exitGone();
        else if (v.equals(findViewById(R.id.stats_btn))) {
            startActivity(new Intent(this, StatsScreen.class));
        } else if (v.equals(findViewById(R.id.leader_board))) {
            // When GOOGLE is false, this button does nothing.
            if (AppStoreType.GOOGLE) {
                Log.e("MSGGGGGGGGGGGG", "Cominnnnn");
                if (Signin != true) {

                    Log.e("MSGGGGGGGGGGGG", "Cominnnnn");
                    try {
                        // Sign-in completes later, in onSignInSucceeded or onSignInFailed. An
                        // exception here is only logged.
                        beginUserInitiatedSignIn();
                    } catch (Exception e) {
                        Log.e("ExcePtionnnnnnnnnnnnnn", "" + e.toString());
                    }

                    // show the leaderboard once sign-in succeeds
                    leaderboard_click = true;
                    Log.e("Signin popup", "leaderboard_click = true;");

                } else {
                    seeLeaderboard();
                    Log.e("See Leaderboard", "Signin= true;");

                }
            }
        }
    }

    public void promotionalMessage() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key toggles the exit panel and returns true to consume the event, so back never
        // closes this screen directly. It does not reload the panel's ad.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAlertVisible) {
                exitGone();
            } else
                alertVisible();
            ret = true;
        } else {
            // Every key other than back goes to the base activity.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }



    public void initAlertPopup() {
        Log.e("in init", "Exit Popup");
        TextView alertTV = (TextView) findViewById(R.id.alert_message_tv);
        alertTV.setTypeface(referenceWrapper.getTypefaceKittyKatt(this));
        LinearLayout ad_frame = (LinearLayout) findViewById(R.id.exit_AdFrame);
        LinearLayout exitLayout = new LinearLayout(this);
        exitLayout.setGravity(Gravity.CENTER);

        // The SDK fills exitLayout with a large ad, and exitLayout then takes the place of the
        // popup frame's earlier ad.
        ReferenceWrapper.getRef(this).adStart.getAdLayout(this, Admob.LARGE_AD,
                AppStoreType.storeString, exitLayout);
        // Clearing the frame first keeps repeated exit presses from stacking one ad view per
        // press.
        ad_frame.removeAllViews();
        ad_frame.addView(exitLayout);

    }

    /**
     * Shows the panel and hides the main menu layout, so only one of them is visible; exitGone
     * reverses both.
     */
    public void alertVisible() {
        isAlertVisible = true;
        LinearLayout mainAlertLayout = (LinearLayout) findViewById(R.id.mainAlertLayout);
        mainAlertLayout.setVisibility(View.VISIBLE);
        final TextView alertTV = (TextView) findViewById(R.id.alert_message_tv);
        alertTV.setTypeface(typeFace);
        Button yesBTN = (Button) findViewById(R.id.yes_btn);
        Button noBTN = (Button) findViewById(R.id.no_btn);
        yesBTN.setTypeface(typeFace);
        noBTN.setTypeface(typeFace);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainHomeRelativeLayout);
        mainLayout.setVisibility(View.GONE);
    }

    public void exitGone() {
        isAlertVisible = false;
        LinearLayout mainAlertLayout = (LinearLayout) findViewById(R.id.mainAlertLayout);
        mainAlertLayout.setVisibility(View.GONE);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainHomeRelativeLayout);
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Google Analytics integration code starts here.
     */

    @Override
    public void onStart() {
        super.onStart();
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

    public void seeLeaderboard() {

        try {

            // Reads the saved score, which is 0 if none was stored, and submits it before opening
            // the board.
            int Game_Score = Preferences.getPreferences(HomeScreen.this);
            Log.e("Your GAme sCORE is...", Integer.toString(Game_Score));
            Games.Leaderboards.submitScore(getApiClient(), getResources()
                    .getString(R.string.leaderboard_id), Game_Score);
            // The request code is REQUEST_LEADERBOARD. Any exception from the games client is
            // printed, and the user stays on the menu.
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    getApiClient(), getResources().getString(
                            R.string.leaderboard_id)), REQUEST_LEADERBOARD);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This request code identifies the leaderboard activity result.
     */
    public static int REQUEST_LEADERBOARD = 1000;

    @Override
    public void onSignInFailed() {

        // Clearing both flags means the next leaderboard press starts sign-in again.
        Signin = false;

        Log.e("onsigninfail", "methodcall");

        // The score is read here only for the log.
        int Game_Score = Preferences.getPreferences(HomeScreen.this);
        Log.e("Your GAme sCORE is...", Integer.toString(Game_Score));
        leaderboard_click = false;
    }

    @Override
    public void onSignInSucceeded() {

        Signin = true;
        Log.e("onsignin", "methodcall");
        // The board opens only if the leaderboard button started this sign-in, so a sign-in begun
        // any other way does not pop it up.
        if (leaderboard_click == true) {
            seeLeaderboard();
            Log.e("signin", "methodcall");
        }
        leaderboard_click = false;
    }



}
