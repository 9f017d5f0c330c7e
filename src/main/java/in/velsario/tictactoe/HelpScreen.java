/*
 * Shows the help screen. onCreate loads the layout, starts crash reporting with a key from string
 * resources, sets up ads through the shared ReferenceWrapper and applies one custom typeface to
 * the headings and the help text. onStart and onStop report when the activity is visible to
 * analytics.
 */
package in.velsario.tictactoe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;

import in.velsario.tictactoe.handler.ReferenceWrapper;

public class HelpScreen extends Activity {

    private ReferenceWrapper referenceWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);
        Crittercism.initialize(getApplicationContext(), getResources()
                .getString(R.string.crittercism));

        // getRef supplies the shared helper that the other screens also use for ads, fonts and
        // game state.
        referenceWrapper = ReferenceWrapper.getRef(this);
        referenceWrapper.initAdd(this);

        // The typeface is fetched once and reused for all five text views below.
        Typeface typeFace = referenceWrapper.getTypefaceKittyKatt(this);
        TextView helpTV = (TextView) findViewById(R.id.help_tv);
        TextView objectiveHelpHeadTV = (TextView) findViewById(R.id.objective_help_head_tv);
        TextView amHelpHeadTV = (TextView) findViewById(R.id.am_help_head_tv);
        TextView cbHelpHeadTV = (TextView) findViewById(R.id.cb_help_head_tv);
        TextView aboutUsHeadTV = (TextView) findViewById(R.id.about_us_head_tv);
        objectiveHelpHeadTV.setTypeface(typeFace);
        amHelpHeadTV.setTypeface(typeFace);
        cbHelpHeadTV.setTypeface(typeFace);
        aboutUsHeadTV.setTypeface(typeFace);
        helpTV.setTypeface(typeFace);
        helpTV.setTextColor(Color.WHITE);
        // The shadow has radius 1 and is offset one pixel right and down, in a resource colour,
        // behind the white help text.
        helpTV.setShadowLayer(1f, 1f, 1f, getResources().getColor(
                R.color.boundry_color1));
    }


    /**
     * Google Analytics integration code starts here.
     */

    @Override
    public void onStart() {
        super.onStart();
        // This must stay paired with activityStop in onStop so that analytics sees where each
        // visit ends.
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
