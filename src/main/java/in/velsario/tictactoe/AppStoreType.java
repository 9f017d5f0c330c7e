/*
 * Holds app-wide static settings that depend on which store flag is set. A static initializer runs
 * once, when the class is first used, after the field initializers above it. It checks GOOGLE,
 * then AMAZON, then SAMSUNG, and overwrites REVIEW_URL, storeString and both ad IDs.
 */
package in.velsario.tictactoe;

import com.velsario.adsdk.AdStart;

public class AppStoreType {



	/*
	 * set AppStore type for application
	 */
	
	public static boolean GOOGLE = true;
	public static boolean AMAZON = false;
	public static boolean SAMSUNG = false;


	public static String Version = "1.3";

	public static String APP_NAME = "TicTacToe";
	/**
	 * Stays empty only until the static block runs. HomeScreen then passes it to every ad SDK
	 * call.
	 */
	public static String storeString = "";
	public static String REVIEW_URL ="market://details?id=in.velsario.tictactoe";
	public static String SMALL_AD_ID = "YOUR_DEFAULT_SMALL_AD_ID";
	public static String LARGE_AD_ID = "YOUR_DEFAULT_LARGE_AD_ID";



	static{
		// The first true flag wins. With GOOGLE declared true, the other branches are not reached.
		if(GOOGLE) {
			REVIEW_URL ="http://www.getjar.com/mobile/611459/advancedtictactoe";
			storeString = AdStart.APP_STORE_GOOGLE;
			SMALL_AD_ID = "YOUR_GOOGLE_SMALL_AD_ID";
			LARGE_AD_ID = "YOUR_GOOGLE_LARGE_AD_ID";
		}

		else if(AMAZON){
			REVIEW_URL = "http://www.amazon.com/gp/mas/dl/android?p=in.velsario.tictactoe&showAll=1";
			storeString = AdStart.APP_STORE_GOOGLE;
			SMALL_AD_ID = "YOUR_AMAZON_SMALL_AD_ID";
			LARGE_AD_ID = "YOUR_AMAZON_LARGE_AD_ID";
		}
		else if(SAMSUNG){
			REVIEW_URL = "samsungapps://ProductDetail/in.velsario.tictactoe";
			storeString = AdStart.APP_STORE_GOOGLE;
			SMALL_AD_ID = "YOUR_SAMSUNG_SMALL_AD_ID";
			LARGE_AD_ID = "YOUR_SAMSUNG_LARGE_AD_ID";
		}
		else { //Default app store
			REVIEW_URL ="market://details?id=in.velsario.tictactoe";
			storeString = AdStart.APP_STORE_GOOGLE;
			SMALL_AD_ID = "YOUR_GOOGLE_SMALL_AD_ID";
			LARGE_AD_ID = "YOUR_GOOGLE_LARGE_AD_ID";
		}
	}


}
