/*
 * Works as a splash activity. It locks the screen to portrait, starts crash reporting and a
 * background ad-control connection, shows an animated logo, and hands over to HomeScreen when a
 * Timer fires. It also reads the target app store from a bundled asset into the AppStoreType flags
 * and uses them to pick the store code passed to AppPromote. The back key cancels the pending
 * hand-over, so pressing it during the splash leaves without opening the next screen.
 */
package in.velsario.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsario.apppromote.AppPromote;
import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.ds.AppPromoteData;
import com.velsario.apppromote.network.AppNetworkCallBack;
import com.crittercism.app.Crittercism;
import com.google.analytics.tracking.android.EasyTracker;

import in.velsario.network.AdControlConnection;
import in.velsario.tictactoe.handler.ReferenceWrapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen: after splashTime ms (3000) it finishes itself and starts nextActivityClass.
 */
public class TicTacToe extends Activity {
	private int splashTime = 3000;
	/**
	 * Overwritten by setSplashView and read by the timer task when it builds the Intent.
	 */
	private Class nextActivityClass = HomeScreen.class;
	private RelativeLayout splashLayout = null;
	/**
	 * Set by waitTime and cleared by the back key; a null value tells onKeyDown that there is
	 * nothing left to cancel.
	 */
	private Timer timer = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Crittercism.initialize(getApplicationContext(), getResources().getString(R.string.crittercism));
		super.onCreate(savedInstanceState);
		ReferenceWrapper.getRef(this);
		new AdControlConnection(this, "ADS_TYPE", "Hangman").start();

		splashLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.splashscreen, null);
		setSplashView(splashLayout, HomeScreen.class);
		// Must run before the marketType choice below, because that choice reads the flags this
		// call sets.
		initStoreType();
		
		
		
		int marketType;
		// AMAZON is tested first, then SAMSUNG, and Google is the fallback. If every flag is
		// false, the Google code is used.
		if (AppStoreType.AMAZON) {
			marketType = AppPromoteConstants.AMAZON_APP_STORE;
		} else if (AppStoreType.SAMSUNG) {
			marketType = AppPromoteConstants.SAMSUNG_APP_STORE;
		} else {
			marketType = AppPromoteConstants.GOOGLE_APP_STORE;
		}

		final AppPromote appPromote = AppPromote.getInstance(this);
		appPromote.init("TicTacToe", R.drawable.ic_launcher, marketType, this);
		appPromote.start(new AppNetworkCallBack() {
			
			@Override
			public void upgradeAvailble(AppPromoteData data) {
			}
		});

	}

	private void setSplashView(final View splashView, final Class nextActivityClass) {
		this.nextActivityClass = nextActivityClass;
		if (splashView != null) {
			setContentView(splashView);
			// Called from onCreate, this already runs on the UI thread, so runOnUiThread executes
			// the animation at once.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					doAnimation();
				}
			});
		}
		// The timer starts even when the view is null, so the hand-over happens either way.
		waitTime();

	}

	private void doAnimation() {
		Log.e("Do animtion", "called/......");
		final Animation logo_anim1 = AnimationUtils.loadAnimation(this, R.anim.splash_animationscale);
		final Animation logo_anim2 = AnimationUtils.loadAnimation(this, R.anim.splash_animationrotation2);
		final Animation logo_anim3 = AnimationUtils.loadAnimation(this, R.anim.splash_animationrotation2);

		// Passing false keeps each animation's own interpolator. The set starts the scale and the
		// first rotation together, and the second rotation starts 250 ms later.
		final AnimationSet simultaneousAnim = new AnimationSet(false);
		simultaneousAnim.addAnimation(logo_anim1);
		simultaneousAnim.addAnimation(logo_anim2);
		logo_anim3.setStartOffset(250);
		simultaneousAnim.addAnimation(logo_anim3);

		final ImageView logoImage = (ImageView) findViewById(R.id.logoImg);
		logoImage.startAnimation(simultaneousAnim);

	}

	private void initStoreType() {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader br = null;
		try {
			

			inputStream = getAssets().open("storetype.txt");
			inputStreamReader = new InputStreamReader(inputStream);
			br = new BufferedReader(inputStreamReader);
			// Only the first line counts. After trimming, google or samsung in any case sets that
			// flag alone, and any other text sets AMAZON. An empty file gives null and leaves the
			// flags as they were, and so does a failed open, whose exception is only printed.
			String line = br.readLine();
			
			if (line != null) {
				line = line.trim();
				if (line.equalsIgnoreCase("google")) {
					AppStoreType.GOOGLE = true;
					AppStoreType.SAMSUNG = false;
					AppStoreType.AMAZON = false;
				} else if (line.equalsIgnoreCase("samsung")) {
					AppStoreType.GOOGLE = false;
					AppStoreType.SAMSUNG = true;
					AppStoreType.AMAZON = false;
				} else {
					AppStoreType.GOOGLE = false;
					AppStoreType.SAMSUNG = false;
					AppStoreType.AMAZON = true;
				}
			}
			

		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			try {
				
				if (inputStream != null) {
					inputStream.close();
				}
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void waitTime() {
		
		timer = new Timer();
		// The task runs on the Timer's own thread after splashTime ms, not on the UI thread. It
		// finishes this activity before starting nextActivityClass.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer has done its one task; cancelling it ends its thread.
				timer.cancel();
				TicTacToe.this.finish();
				final Intent i = new Intent(TicTacToe.this, nextActivityClass);
				startActivity(i);
			}
		}, splashTime);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Cancelling the timer and setting it to null stops the hand-over. The back key itself
		// then goes to the default handling, which closes the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK && timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		return super.onKeyDown(keyCode, event);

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
