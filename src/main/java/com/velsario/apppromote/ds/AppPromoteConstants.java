/*
 * Shared constants for the promotion library: numeric store ids and the name strings they map to,
 * service call names, store link prefixes and assorted keys. Fields in an interface are implicitly
 * public, static and final, so the explicit modifiers add nothing.
 */
package com.velsario.apppromote.ds;

public interface AppPromoteConstants {
	/**
	 * Store ids read from AppPromote.appStore; ServiceThread.getAppStoreName maps each one to the
	 * matching name string below and sends any other value as GOOGLE.
	 */
	int AMAZON_APP_STORE = 1001;
	int GOOGLE_APP_STORE = 1002;
	int SAMSUNG_APP_STORE = 1003;

	int START_HOURS = 15;
	int START_MINUTES = 0;
	int END_HOURS = 19;
	int END_MINUTES = 60;

	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	public static final int ONE_DAY_MILI_SECONDS = 86400000;

	/**
	 * Call names are sent as the cn query parameter, and NetworkCallBack.onResponse compares them,
	 * ignoring case, to decide where a reply goes.
	 */
	public static final String NETWORK_CALL_NOTIFICATION_V3 = "getNotificationDataV3";

	public static final String NETWORK_CALL_POPUP_V3 = "getPopupDataV3";

	public static final String NETWORK_CALL_LOG_NOTIFICATION_SHOWN = "notified";

	public static final String NETWORK_CALL_LOG_NOTIFICATION_CLICKED = "notificationClicked";

	public static final String NETWORK_CALL_LOG_REFERRER = "logReferrer";

	public static final int MORE_APPS_PADDING = 15;

	public static final String NETWORK_CALL_GAME_PLAY_PROMOTION_DAYS = "gamePlayPromotionDays";

	public static final String NETWORK_CALL_UPGRADE_AVAILABLE = "getUpgradeDataV3";

	public static final String IS_ALARM_ON = "IS_ALARM_ON";

	public static final String ICON = "icon";
	public static final String URL = "url";
	public static final String COOKIE = "cookie";
	public static final String APP_STORE = "appStore";
	public static final String IP = "ip";
	public static final String APP_NAME = "appName";
	public static final String APP_VERSION = "appVersion";
	public static final String LAST_OPEN_TIME = "lastOpenTime";
	public static final String FIRST_TIME = "firstTime";
	public static final String REFERRER = "referrer";
	public static final String RATE_REACTION = "rate_reaction";

	public static final String DURATION = "duration";
	public static final String ACTION_RATING = "rating";
	public static final String ACTION_USAGE = "usage";
	public static final String ACTION_PROMOTION = "promotion";

	/**
	 * Prefixes ending in "id=", "p=" or "/", so a store link is formed by appending the product
	 * id.
	 */
	public static final String GOOGLE_MARKET_PREFIX = "market://details?id=";
	public static final String AMAZON_MARKET_PREFIX = "http://www.amazon.com/gp/mas/dl/android?p=";
	public static final String SAMSUNG_MARKET_PREFIX = "samsungapps://ProductDetail/";

	/**
	 * Name strings sent as the appstore query parameter by ServiceThread.
	 */
	public static final String GOOGLE = "google";
	public static final String AMAZON = "amazon";
	public static final String SAMSUNG = "samsung";

	public static final String NETWORK_CALL_LOG_POPUP_CLICKED = "popupclicked";

}
