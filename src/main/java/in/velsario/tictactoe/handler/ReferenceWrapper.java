/*
 * Keeps one shared instance that builds the app's storage, a font loaded from assets, the saved
 * score and an ad starter, and sets the ad SDK ids before ad filtering starts. getRef must run
 * first, because initAdd reads the static instance directly. The score is read from storage under
 * GAME_SCORE and falls back to an empty Score.
 */
package in.velsario.tictactoe.handler;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velsario.adsdk.AdStart;
import com.velsario.adsdk.Admob;
import com.velsario.adsdk.AmazonAd;
import com.velsario.adsdk.ChartboostInterstitial;
import com.velsario.adsdk.Inmobi;
import com.velsario.adsdk.MMedia;
import com.velsario.adsdk.Smaato;

import in.velsario.tictactoe.AppStoreType;
import in.velsario.tictactoe.R;
import in.velsario.tictactoe.storage.VelsarioStorage;

public class ReferenceWrapper {
	private VelsarioStorage storage;
	
	 public static final String GAME_SCORE = "in.velsario.tictactoe.gameScore";
	private GameHandler gameHandler;
	private static ReferenceWrapper referenceWrapper;
	
	private Typeface typefaceKittyKatt;
	public AdStart adStart;
	
	private Score score;
	
	/**
	 * The instance is created only while the static field is null, so on later calls the activity
	 * argument is ignored.
	 */
	public  static ReferenceWrapper getRef(Activity activity) {
		if (referenceWrapper == null) {
			referenceWrapper = new ReferenceWrapper(activity);
		}
		return referenceWrapper;
	}

	private ReferenceWrapper(Activity context) {
		init(context);
	}

	private void init(Activity activity) {
		if (storage == null) {
			storage = new VelsarioStorage(activity,
					activity.getResources().getString(R.string.app_name), 1);
		}
		if (typefaceKittyKatt == null) {
			typefaceKittyKatt = Typeface.createFromAsset(activity.getAssets(),
					"fonts/KittyKatt.ttf");
		}

		// When storage returns null, a fresh Score with every counter at zero takes its place.
		score = (Score) storage.getRecordObject(GAME_SCORE);

		if (score == null) {
			score = new Score();
		}
		adStart = new AdStart();
		
		Admob.setSmallAdId(AppStoreType.SMALL_AD_ID);
		Admob.setLargeAdId(AppStoreType.LARGE_AD_ID);

		MMedia.setMMAdId("YOUR_MMEDIA_AD_ID");

		Inmobi.setInMobiId("YOUR_INMOBI_ID");

		Smaato.setSmaatoAdSpaceId("YOUR_SMAATO_ADSPACE_ID");
		Smaato.setSmaatoPublisherId("YOUR_SMAATO_PUBLISHER_ID");

		AmazonAd.setBannerAdsAppKey("YOUR_AMAZON_APP_KEY");

		Admob.setInterstitialAdId("YOUR_ADMOB_INTERSTITIAL_AD_ID");
		
		ChartboostInterstitial.setChartboostInterstitialId("YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");

		adStart.startAdFiltering("TicTacToe", activity);


	}


	public GameHandler getGameHandler()
	{
		if (gameHandler == null) {
			gameHandler = new GameHandler();
		}
		return gameHandler;
	}

	/**
	 * init already creates storage named by the app_name string, so this fallback name is used
	 * only if storage is still null.
	 */
	public VelsarioStorage getStorage(Activity activity) {
		if (storage == null) {
			storage = new VelsarioStorage(activity, "TicTacToe", 1);
		}
		return storage;
	}
	public Typeface getTypefaceKittyKatt(Activity activity) {
		if (typefaceKittyKatt == null) {
			typefaceKittyKatt = Typeface.createFromAsset(activity.getAssets(),
					"fonts/KittyKatt.ttf");
		}
		return typefaceKittyKatt;
	}


	/**
	 * Reads the record again on every call, so the result reflects what was last stored rather
	 * than the object cached by init; the activity argument is unused.
	 */
	public Score getScore(Activity activity) {
		Log.e("store", String.valueOf(storage));

		score = (Score) storage.getRecordObject(GAME_SCORE);
		if (score == null) {
			score = new Score();
		}
		return score;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 15 dp gives
	 * 22.5 + 0.5 = 23 px.
	 */
	public final int convertToPixel(int inputDP, Activity activity) {

		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (inputDP * scale + 0.5f);
	}

	/**
	 * Needs a bottom_adFrame view in the activity's layout, or addView fails on null; each call
	 * appends one more centred LinearLayout, handed to the ad starter for a small ad.
	 */
	public final void initAdd(Activity activity) {

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setGravity(Gravity.CENTER);
		RelativeLayout ad_layout = (RelativeLayout) activity.findViewById(R.id.bottom_adFrame);

		referenceWrapper.adStart.getAdLayout(activity, Admob.SMALL_AD,
				AppStoreType.storeString, linearLayout);

		ad_layout.addView(linearLayout);

	}
}
