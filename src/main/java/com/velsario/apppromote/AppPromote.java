/*
 * Promotes other apps by fetching promotion records from a server and showing one as a system
 * notification, as a dialog popup, or as a horizontal strip of icons. A single shared instance
 * from getInstance holds the context and a SharedPreferences file named after the host package,
 * which stores the app name, icon, store code, cookie and last-open date. launchAction clears the
 * cached list, starts a ServiceThread request when a new session has no list, reschedules the
 * alarm and records today's date. setAppPromoteDataList stores a list and prepares its first
 * entry, which showPopup and showSelfAd later read. View and click counts are kept in separate
 * preference files keyed by promoted package.
 */
package com.velsario.apppromote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velsario.apppromote.driver.AdPopupDriver;
import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.ds.AppPromoteData;
import com.velsario.apppromote.ds.AppPromoteDataV2;
import com.velsario.apppromote.network.AppNetworkCallBack;
import com.velsario.apppromote.network.NetworkCallBack;
import com.velsario.apppromote.network.ServiceThread;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppPromote {

	/**
	 * Static, so one store code is shared by every instance. A negative value means it is not
	 * loaded yet, and getAppStore then falls back to preferences, whose default is -1.
	 */
	public static int appStore;

	private String IP;
	private String URL;
	private String appName;
	private AppPromoteData popUpPromotionData;
	private Context context;
	private String packageName;
	private String deviceId;
	private String appVersion;
	private String locale;
	/**
	 * setParams passes this value to each new AlarmScheduler, so a change made through setDuration
	 * only reaches schedulers created after it.
	 */
	private int duration = 1;

	/**
	 * Null means no list is held for this session; processPopup asks the server only while it is
	 * null.
	 */
	public ArrayList<AppPromoteData> appPromoteDataList;
	private SharedPreferences preferences = null;
	private static AppPromote instance = null;

	/**
	 * -1 marks the icon as not loaded; getIcon then reads it from preferences.
	 */
	private int icon = -1;
	private String mcc = "unknown";

	private AppPromote() {
	}

	/**
	 * The hash is made on first use and stored under DeviceID, so later calls return the same
	 * value. Preferences must already be set by getInstance.
	 */
	public String getID() {
		String ID = this.getPreferenceStringValue("DeviceID");
		if (ID == null) {
			ID = generateID();
			if (ID != null) {
				this.putPreferenceStringValue("DeviceID", ID);
			}
		}
		return ID;
	}

	/**
	 * The device's ANDROID_ID is used, or a random long if that is null. Either value is passed
	 * through getHash, so only the hash is returned.
	 */
	private String generateID() {
		String tmpID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (tmpID == null) {
			Random tmpRand = new Random();
			tmpID = String.valueOf(tmpRand.nextLong());
		}
		return getHash(tmpID);
	}

	/**
	 * Returns the SHA-1 of the UTF-8 bytes as 40 uppercase hex characters. Each of the 20 digest
	 * bytes becomes two digits; for example the byte -1 formats as "FF" because %X treats a
	 * negative byte as unsigned.
	 */
	public static String getHash(String stringToHash) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] result = null;
		try {
			result = digest.digest(stringToHash.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();
		for (byte b : result) {
			sb.append(String.format("%02X", b));
		}

		return sb.toString();
	}

	/**
	 * The instance is created lazily, but setParams runs on every call. Each call therefore
	 * reloads the package name, preferences, store code, app name and icon, and builds a new
	 * AlarmScheduler. Values set only in memory are replaced by their stored versions.
	 */
	public static AppPromote getInstance(Context context) {
		if (instance == null) {
			instance = new AppPromote();
		}
		instance.setParams(context);
		return instance;
	}

	/**
	 * Any exception is printed and swallowed, including the one setAppStore throws for an unknown
	 * store code. The store is set last, so the name and icon are saved even when the store code
	 * is rejected.
	 */
	public void init(String appName, int icon, int appStore, Context context) {

		try {
			this.setContext(context);
			this.setAppName(appName);
			this.setIcon(icon);
			this.setAppStore(appStore);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * ServiceThread.IP is static, so this affects every request made after the call.
	 */
	public void setTestMode(String IP) {
		ServiceThread.IP = IP;
	}

	/**
	 * Only the three store codes of AppPromoteConstants are accepted. The value is kept both statically and in preferences
	 * so it survives a new instance.
	 */
	public void setAppStore(int appStore) throws Exception {
		if (appStore == AppPromoteConstants.GOOGLE_APP_STORE
				|| appStore == AppPromoteConstants.AMAZON_APP_STORE
				|| appStore == AppPromoteConstants.SAMSUNG_APP_STORE) {
			AppPromote.appStore = appStore;
			this.putPreferenceIntValue(AppPromoteConstants.APP_STORE, appStore);

		} else {
			throw new Exception("Wrong AppStore");
		}
	}

	/**
	 * The stored value is read only while the static field is negative, and it is itself -1 if
	 * never saved.
	 */
	public int getAppStore() {
		if (appStore < 0) {
			appStore = getPreferenceIntValue(AppPromoteConstants.APP_STORE);
		}
		return appStore;
	}

	/**
	 * Kept by start; requests are given the callback passed in directly, not this field.
	 */
	AppNetworkCallBack callBackListener;

	AlarmScheduler alarmScheduler;

	/**
	 * Requests get Popup data
	 */
	public void start(AppNetworkCallBack networkCallBack) {
		callBackListener = networkCallBack;
		launchAction(networkCallBack);
	}

	/**
	 * Clearing the list first lets processPopup send a new request, but only while newSession is
	 * still true. Once showPopup has run, no refetch happens until sessionExpire. The date string
	 * uses the same pattern that isAppAlreadyOpened compares against.
	 */
	public void launchAction(AppNetworkCallBack networkCallBack) {
		deletePopupDataFromStorage();
		processPopup(networkCallBack);

		resetAlarm();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		String formattedDate = df.format(c.getTime());
		Log.e("LAST_OPEN_DATE", formattedDate + "");
		printAlarmTime();
		this.putPreferenceStringValue(AppPromoteConstants.LAST_OPEN_TIME, formattedDate);
	}

	/**
	 * Logs the stored alarm date parts; -1 means that part was never saved.
	 */
	private void printAlarmTime() {
		Log.e("Alarm setting date", this.packageName);
		Log.e("DAY : ", this.preferences.getInt("DAY", -1) + "");
		Log.e("MONTH : ", this.preferences.getInt("MONTH", -1) + "");
		Log.e("YEAR : ", this.preferences.getInt("YEAR", -1) + "");

	}

	/**
	 * True until showPopup runs; sessionExpire sets it back so that the next launchAction fetches
	 * again.
	 */
	private boolean newSession = true;

	public void sessionExpire() {
		this.newSession = true;
		deletePopupDataFromStorage();
	}

	/**
	 * Both conditions must hold. A cached list or a session already marked as not new suppresses
	 * the network call.
	 */
	private void processPopup(AppNetworkCallBack networkCallBack) {

		if (this.appPromoteDataList == null && this.newSession == true) {
			this.requestPopupData(networkCallBack);
		}
	}

	private void deletePopupDataFromStorage() {
		appPromoteDataList = null;
	}

	/**
	 * The stored cookie, if any, is sent as bytes in the platform default charset. With no cookie
	 * the request gets null.
	 */
	private void requestPopupData(AppNetworkCallBack networkCallBack) {
		String cookie = preferences.getString(AppPromoteConstants.COOKIE, null);
		byte[] c = null;
		if (cookie != null)
			c = cookie.getBytes();
		ServiceThread thread = new ServiceThread(new NetworkCallBack(context),
				AppPromoteConstants.NETWORK_CALL_POPUP_V3, context, c, networkCallBack);
		thread.start();
	}

	/**
	 * Returns the live list, not a copy; it is null before any data arrives or after a reset.
	 */
	public ArrayList<AppPromoteData> getPromotionList() {
		return this.appPromoteDataList;
	}

	public void setNotificationOff() {
		putPreferenceBoolValue(AppPromoteConstants.IS_ALARM_ON, false);
	}

	public void setNotificationOn() {
		putPreferenceBoolValue(AppPromoteConstants.IS_ALARM_ON, true);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Only the first context is kept and later calls are ignored. showPopup bypasses this by
	 * assigning the field directly.
	 */
	public void setContext(Context context) {
		if (this.context == null) {
			this.context = context;
		}
	}

	public String getDeviceId() {
		return getID();
	}

	/**
	 * Recomputed on every call from the current default locale, giving a language code such as
	 * "en".
	 */
	public String getLocale() {
		locale = Locale.getDefault().getLanguage();
		return locale;
	}

	public String getMcc() {
		return mcc;
	}

	/**
	 * Preferences are opened in mode 0 (private) under the host package name. If any step throws,
	 * the exception is printed and the remaining steps are skipped.
	 */
	private void setParams(Context context) {
		try {
			this.setPackageName(context.getPackageName());

			this.preferences = context.getSharedPreferences(
					this.getPackageName(), 0);
			appStore = this.getPreferenceIntValue(AppPromoteConstants.APP_STORE);
			this.appName = this.getPreferenceStringValue(AppPromoteConstants.APP_NAME);
			this.icon = this.getPreferenceIntValue(AppPromoteConstants.ICON);
			alarmScheduler = new AlarmScheduler(context, this.duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPreferences(SharedPreferences sharedPreferences) {
		this.preferences = sharedPreferences;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		if (this.appName == null)
			this.appName = this.getPreferenceStringValue(AppPromoteConstants.APP_NAME);
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
		this.putPreferenceStringValue(AppPromoteConstants.APP_NAME, appName);
	}

	/**
	 * commit writes synchronously, so the value is on disk when the method returns.
	 */
	private void putPreferenceStringValue(String name, String value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString(name, value);
		editor.commit();
	}

	public String getPreferenceStringValue(String name) {
		return this.preferences.getString(name, null);

	}

	public void putPreferenceIntValue(String name, int value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putInt(name, value);
		editor.commit();
	}

	/**
	 * Returns -1 for a missing key; several getters rely on this as their "not set" marker.
	 */
	public int getPreferenceIntValue(String name) {
		return this.preferences.getInt(name, -1);
	}

	private void putPreferenceBoolValue(String name, boolean value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

	/**
	 * Read from the package manager, not from the value setAppVersion stores.
	 */
	public String getAppVersion() {
		return this.getAvailablePackageVersionName();
	}

	public int getAppVersionCode() {
		return this.getAvailablePackageVersionCode();
	}

	public void setAppVersion(String appVersion) {
		this.putPreferenceStringValue(AppPromoteConstants.APP_VERSION, appVersion);
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
		this.putPreferenceStringValue(AppPromoteConstants.URL, URL);
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
		this.putPreferenceStringValue(AppPromoteConstants.IP, iP);
	}

	public int getIcon() {
		if (icon == -1)
			icon = this.getPreferenceIntValue(AppPromoteConstants.ICON);
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
		this.putPreferenceIntValue(AppPromoteConstants.ICON, icon);
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
		this.putPreferenceIntValue(AppPromoteConstants.DURATION, duration);
	}

	/**
	 * Picks the first entry, or null for a null or empty list.
	 */
	private AppPromoteData getSuitablePromotionData(
			ArrayList<AppPromoteData> appPromoteDataList) {
		AppPromoteData data = null;
		if (appPromoteDataList != null && appPromoteDataList.size() >= 1) {
			data = appPromoteDataList.get(0);
		}
		return data;
	}

	/**
	 * Returns a new list in the original order without entries whose package matches an installed
	 * launcher app. Null input gives an empty list.
	 */
	private ArrayList<AppPromoteData> getUninstalledList(
			ArrayList<AppPromoteData> appPromoteDataList) {

		ArrayList<AppPromoteData> list = new ArrayList<AppPromoteData>();
		if (appPromoteDataList != null) {
			for (int i = 0; i < appPromoteDataList.size(); i++) {
				AppPromoteData data = appPromoteDataList.get(i);
				String appToPromote = data.getPromotionPackage();
				boolean alreadyExists = isAppAlreadyExists(appToPromote);
				if (!alreadyExists) {
					list.add(data);
				} else {
					Log.e("ApplicationAlreadyInstalled", appToPromote);
				}
			}
		}
		return list;
	}

	/**
	 * Builds ten identical entries using the current icon and a fixed package name.
	 */
	private ArrayList<AppPromoteData> getMoreAppsTestingData() {
		ArrayList<AppPromoteData> list = new ArrayList<AppPromoteData>();

		for (int i = 0; i < 10; i++) {
			AppPromoteData data = new AppPromoteData();
			data.setIcon(this.icon);
			data.setPromotionPackage("com.example.sudoku");
			list.add(data);
		}
		return list;
	}

	/**
	 * Matches by substring of each launcher activity's toString. A name such as "com.example"
	 * would therefore match "com.example.sudoku".
	 */
	private boolean isAppAlreadyExists(String packageName) {
		boolean appInstalled = false;

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> pkgAppsList = context.getPackageManager()
				.queryIntentActivities(mainIntent, 0);

		for (int i = 0; i < pkgAppsList.size(); i++) {

			ResolveInfo r = pkgAppsList.get(i);
			String activity = r.toString();
			if (activity.contains(packageName)) {
				appInstalled = true;
				break;
			}
		}
		return appInstalled;
	}

	/**
	 * True only when the stored date string equals today's string in the same "dd-MMM-yyyy"
	 * format. The default "" never matches, so a first launch returns false.
	 */
	public boolean isAppAlreadyOpened() {
		String lastSavedTime = this.preferences.getString(AppPromoteConstants.LAST_OPEN_TIME, "");
		Log.e("LAST_SAVE_OPEN_DATE", lastSavedTime + "");
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		String formattedDate = df.format(c.getTime());
		Log.e("CURRENT_DATE", formattedDate + "");

		return (lastSavedTime != null && formattedDate.equals(lastSavedTime));

	}

	/**
	 * Notifications default to on until setNotificationOff is called or the settings' box is
	 * unticked.
	 */
	public boolean isSchedulerOn() {

		// Uses the context held by alarmScheduler, so getInstance must have run first to create
		// it.
		boolean isOn = this.preferences.getBoolean(AppPromoteConstants.IS_ALARM_ON, true)
				&& AlarmScheduler.isNotificationOn(alarmScheduler.context);
		Log.e("Scheduler is", isOn + "");
		return isOn;
	}

	/**
	 * Synchronized with onReboot so two schedule calls on this instance do not overlap.
	 */
	public synchronized void resetAlarm() {
		alarmScheduler.scheduleAlarm();
	}

	public synchronized void onReboot() {
		// Reschedule the alarm only if the saved scheduler status is "ON"
		String daily_status = this.preferences.getString("SET_SCHEDULER", "");
		Log.e("RESTART PHONE ", daily_status + "");
		// Any other value, including the "" default, leaves the alarm unscheduled.
		if (daily_status.equals("ON")) {
			alarmScheduler.scheduleAlarm();

		}

	}

	/**
	 * Always true.
	 */
	private boolean showUpgradeNotificationONPriority() {
		return true;
	}

	/**
	 * Always true.
	 */
	private boolean showUpgradePopupONPriority() {
		return true;
	}

	/**
	 * Stores its counter in the same NOTIFICATION_VIEWS file as the per-package view counts, under
	 * the key UPGRADE_VIEWS.
	 */
	private void logUpgradeView() {
		SharedPreferences sp = context.getSharedPreferences(
				"NOTIFICATION_VIEWS", 0);
		int views = sp.getInt("UPGRADE_VIEWS", 0);
		SharedPreferences.Editor edit = sp.edit();
		views++;
		edit.putInt("UPGRADE_VIEWS", views);
		edit.commit();
	}

	/**
	 * Same as logUpgradeView, but the counter is kept in the POPUP_VIEWS file.
	 */
	private void logUpgradePopUpView() {
		SharedPreferences sp = context.getSharedPreferences("POPUP_VIEWS", 0);
		int views = sp.getInt("UPGRADE_VIEWS", 0);
		SharedPreferences.Editor edit = sp.edit();
		views++;
		edit.putInt("UPGRADE_VIEWS", views);
		edit.commit();
	}

	/**
	 * A non-null cookie is saved for later requests. Only the first entry of the list is shown,
	 * after it is given this instance's small and large icons.
	 */
	public void showNotification(ArrayList<AppPromoteData> list, String cookie) {

		if (cookie != null) {
			this.putPreferenceStringValue(AppPromoteConstants.COOKIE, cookie);
		}
		if (list != null) {
			AppPromoteData data = getSuitablePromotionData(list);
			if (data != null) {
				data.setIcon(this.icon);
				data.setLargeIcon(this.largeIcon);
				this.mShowNotification(data);
			}
		}

	}

	/**
	 * getInstance reloads parameters from preferences before the check. Only promotion and usage
	 * actions go on to notify, so a rating entry is never shown from here. After showing, a
	 * ServiceThread logs the campaign and promoted ids to the server.
	 */
	private void mShowNotification(AppPromoteData data) {

		if (AppPromote.getInstance(context).isSchedulerOn()) {
			if (data.getAction().equals(AppPromoteConstants.ACTION_PROMOTION)
					|| data.getAction().equals(AppPromoteConstants.ACTION_USAGE)) {
				notify(context, data);
				String postData = "&campaignid=" + data.getCampaignName()
						+ "&promotedid=" + data.getPromotionId();
				ServiceThread thread = new ServiceThread(new NetworkCallBack(
						context), AppPromoteConstants.NETWORK_CALL_LOG_NOTIFICATION_SHOWN, context, postData, null);
				thread.start();
			}
		}
	}

	/**
	 * The first entry is cast to AppPromoteDataV2, so lists given here must hold that subtype.
	 * prepare is called so that showPopup can later find it ready.
	 */
	public void setAppPromoteDataList(
			ArrayList<AppPromoteData> appPromoteDataList, String cookie) {
		Log.e("Setting Server Data", "Setting Server Data");

		if (cookie != null) {
			this.putPreferenceStringValue(AppPromoteConstants.COOKIE, cookie);
		}
		this.appPromoteDataList = appPromoteDataList;

		popUpPromotionData = getSuitablePromotionData(this.appPromoteDataList);
		if (popUpPromotionData != null) {
			((AppPromoteDataV2) popUpPromotionData).prepare();
		}

	}

	private int largeIcon;

	public void setLargeIcon(int largeIcon) {
		this.largeIcon = largeIcon;
	}

	public int getLargeIcon() {
		return largeIcon;
	}

	/**
	 * Adds extraCount to the click total stored under the promoted package name.
	 */
	private void logClickNotification(AppPromoteData data, int extraCount) {
		SharedPreferences sp = context.getSharedPreferences(
				"NOTIFICATION_CLICKS", 0);
		int clicks = sp.getInt(data.getPromotionPackage(), 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(data.getPromotionPackage(), clicks + extraCount);
		ed.commit();
	}

	/**
	 * Counts views per package and tracks repeats of the same package. For views of A, A, A the
	 * streak goes 0, 1, 2. The third and every later repeat also records a click; a different
	 * package resets the streak to 0.
	 */
	private void logViewNotification(AppPromoteData data) {
		SharedPreferences sp = context.getSharedPreferences(
				"NOTIFICATION_VIEWS", 0);
		int clicks = sp.getInt(data.getPromotionPackage(), 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(data.getPromotionPackage(), clicks + 1);

		int consecutiveViews = sp.getInt("CONSECUTIVE_VIEWS", 0);
		String lastNotificationViewed = sp.getString("LAST_PACKAGE_VIEWED", "");
		if (lastNotificationViewed.equals(data.getPromotionPackage()) == true) {
			consecutiveViews++;
		} else {
			consecutiveViews = 0;
		}

		ed.putString("LAST_PACKAGE_VIEWED", data.getPromotionPackage());
		ed.putInt("CONSECUTIVE_VIEWS", consecutiveViews);

		ed.commit();

		// The streak is read before commit, but the comparison uses the local value just computed.
		if (consecutiveViews >= 2) {
			// count repeated views as a click
			this.logClickNotification(data, 1);
		}
	}

	/**
	 * Same streak rule as logViewNotification, but stored in POPUP_VIEWS and credited through
	 * logClickPopUp.
	 */
	private void logViewPopUp(AppPromoteData data) {
		SharedPreferences sp = context.getSharedPreferences("POPUP_VIEWS", 0);
		int clicks = sp.getInt(data.getPromotionPackage(), 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(data.getPromotionPackage(), clicks + 1);

		int consecutiveViews = sp.getInt("CONSECUTIVE_VIEWS", 0);
		String lastNotificationViewed = sp.getString("LAST_PACKAGE_VIEWED", "");
		if (lastNotificationViewed.equals(data.getPromotionPackage()) == true) {
			consecutiveViews++;
		} else {
			consecutiveViews = 0;
		}

		ed.putString("LAST_PACKAGE_VIEWED", data.getPromotionPackage());
		ed.putInt("CONSECUTIVE_VIEWS", consecutiveViews);

		ed.commit();

		if (consecutiveViews >= 2) {
			this.logClickPopUp(data);
		}
	}

	/**
	 * Increments the click count for the promoted package by one. PopupComparator reads this count
	 * back through getClickCount.
	 */
	public void logClickPopUp(AppPromoteData data) {
		SharedPreferences sp = context.getSharedPreferences("POPUP_CLICKS", 0);
		int clicks = sp.getInt(data.getPromotionPackage(), 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(data.getPromotionPackage(), clicks + 1);
		ed.commit();
	}

	/**
	 * The id is the character sum of the host package name, so each host app replaces its own
	 * earlier notification. Usage opens the host app, promotion opens ClickIntentRecieverActivity
	 * with the data as an extra, and rating opens the action URL. Any other action leaves the
	 * intent null.
	 */
	private void notify(Context context, AppPromoteData data) {

		Log.e(context.getPackageName(), "Notifying");

		int notificationId = getCheckSum(context.getPackageName());
		Intent i = null;

		if (data.getAction().equals(AppPromoteConstants.ACTION_USAGE)) {
			i = context.getPackageManager().getLaunchIntentForPackage(
					context.getPackageName());
		} else if (data.getAction().equals(AppPromoteConstants.ACTION_PROMOTION)) {
			i = new Intent(context, ClickIntentRecieverActivity.class);
			i.putExtra("PromotionData", data);
			i.setData(Uri.parse(data.getActionURL()));
		} else if (data.getAction().equals(AppPromoteConstants.ACTION_RATING)) {
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getActionURL()));
		}
		PendingIntent detailsIntent = PendingIntent.getActivity(context,
				notificationId, i, 0);

		NotificationManager nm = ((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// Cancelling first makes the new notification alert again instead of silently updating the
		// old one.
		nm.cancel(notificationId);

		// Vibration, sound and lights are combined with bitwise OR into one defaults mask.
		int NOTIFICATION_DEFAULTS = Notification.DEFAULT_VIBRATE;
		NOTIFICATION_DEFAULTS = NOTIFICATION_DEFAULTS
				| Notification.DEFAULT_SOUND;// Make Sound
		NOTIFICATION_DEFAULTS = NOTIFICATION_DEFAULTS
				| Notification.DEFAULT_LIGHTS;// Make Light(Blink)

		CharSequence from = data.getTitle();
		CharSequence message = data.getMessage();

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(AppPromote.getInstance(context).getIcon())
				.setContentTitle(from).setContentText(message)
				.setDefaults(NOTIFICATION_DEFAULTS)
				.setContentIntent(detailsIntent).setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, mBuilder.build());
	}

	/**
	 * Builds the same notification through the older Notification constructor and
	 * setLatestEventInfo. It also counts a view first and uses request code 0 for the
	 * PendingIntent. Any exception is printed and no notification is posted.
	 */
	private void notifyobs(Context context, AppPromoteData data) {

		try {

			Log.e(context.getPackageName(), "Notifying");
			this.logViewNotification(data);
			int notificationId = getCheckSum(context.getPackageName());
			Intent i = null;

			if (data.getAction().equals(AppPromoteConstants.ACTION_USAGE)) {
				i = context.getPackageManager().getLaunchIntentForPackage(
						context.getPackageName());
				i.setAction(Intent.ACTION_VIEW);
			} else if (data.getAction().equals(AppPromoteConstants.ACTION_PROMOTION)) {
				i = new Intent(context, ClickIntentRecieverActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.putExtra("PromotionData", data);
				i.setData(Uri.parse(data.getActionURL()));
			} else if (data.getAction().equals(AppPromoteConstants.ACTION_RATING)) {
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(data
						.getActionURL()));
			}
			PendingIntent detailsIntent = PendingIntent.getActivity(context, 0,
					i, 0);

			NotificationManager nm = ((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE));
			nm.cancel(notificationId);

			Notification noti = new Notification(icon, data.getTitle(),
					System.currentTimeMillis());
			noti.defaults |= Notification.DEFAULT_SOUND;

			noti.defaults |= Notification.DEFAULT_VIBRATE;
			noti.defaults |= Notification.DEFAULT_LIGHTS;

			noti.flags |= Notification.FLAG_AUTO_CANCEL;

			CharSequence from = data.getTitle();
			CharSequence message = data.getMessage();

			noti.setLatestEventInfo(context, from, message, detailsIntent);

			nm.notify(notificationId, noti);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums the character codes; for example "ab" gives 97 + 98 = 195. Names made of the same
	 * characters in any order give the same id.
	 */
	private int getCheckSum(String packageName) {
		int checkSum = 0;
		for (int i = 0; i < packageName.length(); i++) {
			checkSum = checkSum + packageName.charAt(i);
		}
		return checkSum;
	}

	/**
	 * Set once per instance, so at most one popup appears until finish clears the instance.
	 */
	boolean popupShown = false;

	/**
	 * Marks the session as not new before checking, so a later launchAction will not refetch. The
	 * popup shows only when prepared data exists and reports ready. Because newSession is false by
	 * then, the result equals popupShown: true if this instance has shown the popup now or
	 * earlier.
	 */
	public boolean showPopup(Context context) {

		this.context = context;
		newSession = false;

		AppPromoteDataV2 data = (AppPromoteDataV2) popUpPromotionData;

		if (this.newSession == false && popupShown == false
				&& popUpPromotionData != null && data.isReady()) {

			AdPopupDriver driver = new AdPopupDriver();
			data.setIcon(this.icon);
			data.setLargeIcon(this.largeIcon);
			driver.execute(context, data, true);
			logViewPopUp(data);
			popupShown = true;
		}

		return (this.newSession || !popupShown) ? false : true;

	}

	/**
	 * Shows the prepared ad image in a dialog with the given close image at the top right. It does
	 * not check or set popupShown, so it can repeat. The activity is needed both to start the URL
	 * view and to host the dialog.
	 */
	public void showSelfAd(final Activity context, int crossImage) {

		final AppPromoteDataV2 data = (AppPromoteDataV2) popUpPromotionData;

		if (data != null && data.isReady()) {
			LinearLayout mainLayout = new LinearLayout(context);
			android.widget.LinearLayout.LayoutParams outerlayoutLayoutParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT,
					android.widget.LinearLayout.LayoutParams.FILL_PARENT);
			mainLayout.setGravity(Gravity.CENTER);
			mainLayout.setLayoutParams(outerlayoutLayoutParams);

			RelativeLayout relativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams relativeLLP = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayout.setLayoutParams(relativeLLP);

			mainLayout.addView(relativeLayout);

			final ImageView iv = new ImageView(context);
			RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rll.addRule(RelativeLayout.CENTER_IN_PARENT);
			iv.setLayoutParams(rll);
			relativeLayout.addView(iv);

			ImageView cross = new ImageView(context);
			cross.setImageResource(crossImage);

			RelativeLayout.LayoutParams crossrll = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			crossrll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cross.setLayoutParams(crossrll);
			relativeLayout.addView(cross);

			final String link = data.getActionURL();

			// The ad bytes come from the prepared data, so isReady must be true before decoding.
			byte[] b = data.getPopUpAdBytes();
			Bitmap icon = BitmapFactory.decodeByteArray(b, 0, b.length);
			BitmapDrawable bDrawable = new BitmapDrawable(icon);
			iv.setImageDrawable(bDrawable);

			// Each touch opens the action URL, counts a local popup click and sends a click log
			// with the campaign and promoted ids. Returning false leaves the event unconsumed.
			iv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					Log.e("OPEN URL", Uri.parse(link) + "");
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(link));
					context.startActivity(browserIntent);
					AppPromote.getInstance(context).logClickPopUp(data);
					String postData = "&campaignid="
							+ data.getCampaignName() + "&promotedid="
							+ data.getPromotionId();
					ServiceThread thread = new ServiceThread(
							new NetworkCallBack(context), AppPromoteConstants.NETWORK_CALL_LOG_POPUP_CLICKED,
							null, postData, null);
					thread.start();
					return false;
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(mainLayout);

			final AlertDialog ad = builder.create();
			// Returning true consumes the touch on the close image after dismissing the dialog.
			cross.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					ad.dismiss();
					return true;
				}
			});
			ad.show();
			// Counted after show, using the same streak rule as other popup views.
			this.logViewPopUp(data);
		}
	}

	/**
	 * Tile icons are square, with sides equal to the background image height minus the padding in
	 * pixels. A 96 px background with 8 dp padding at density 2.0 gives 96 - 16 = 80.
	 */
	private int getIconSide(Context context, int imageResId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				imageResId);

		return bitmap.getHeight() - this.getPaddingPixels(context, AppPromoteConstants.MORE_APPS_PADDING);
	}

	/**
	 * The context must be an Activity, since it is cast to reach the window manager. The product
	 * is truncated, so 5 dp at density 1.5 gives 7.
	 */
	private int getPaddingPixels(Context context, int paddingDipValue) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		float logicalDensity = metrics.density;
		return (int) (paddingDipValue * logicalDensity);
	}

	/**
	 * Returns null when the coin flip in showMoreApps fails, or when no listed app is uninstalled.
	 * Otherwise it returns a strip of tiles, one per uninstalled entry, each opening its action
	 * URL. The close image removes the strip from its parent, so the caller must have attached it.
	 */
	public View getMoreAppsView(final Context context, int bg_icon, int bg,
			int closeButton) {
		if (showMoreApps()) {
			final Context cont = context;
			ArrayList<AppPromoteData> uninstalledList = this
					.getUninstalledList(this.appPromoteDataList);

			if (uninstalledList != null && uninstalledList.size() > 0) {
				int iconSide = getIconSide(context, bg_icon);
				RelativeLayout.LayoutParams outerLayoutLP = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				final RelativeLayout outerLayout = new RelativeLayout(context);
				outerLayout.setLayoutParams(outerLayoutLP);
				outerLayout.setBackgroundResource(bg);

				ImageView imageCross = new ImageView(context);
				imageCross.setImageResource(closeButton);
				RelativeLayout.LayoutParams imageCrossLP = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageCrossLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imageCross.setLayoutParams(imageCrossLP);
				imageCross.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((ViewGroup) outerLayout.getParent())
								.removeView(outerLayout);
					}
				});

				HorizontalScrollView hscrollView = new HorizontalScrollView(
						context);

				// The scroll view is added before the close image, so the close image is drawn on
				// top of it.
				outerLayout.addView(hscrollView);

				RelativeLayout.LayoutParams scrollViewLP = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				scrollViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				outerLayout.addView(imageCross);

				hscrollView.setLayoutParams(scrollViewLP);
				// Right padding equal to the close image width keeps the last tile from sliding
				// under it.
				hscrollView.setPadding(0,
						0,
						BitmapFactory.decodeResource(context.getResources(),
								closeButton).getWidth(), 0);

				RelativeLayout moreAppsView = new RelativeLayout(context);
				moreAppsView.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams moreAppsView_LP = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				LinearLayout moreAppsViewInner = new LinearLayout(context);

				for (int i = 0; i < uninstalledList.size(); i++) {
					AppPromoteData data = uninstalledList.get(i);

					LinearLayout layout = new LinearLayout(context);
					layout.setGravity(Gravity.CENTER);
					layout.setBackgroundResource(bg_icon);

					ImageView icon = new ImageView(context);
					icon.setLayoutParams(new LinearLayout.LayoutParams(
							iconSide, iconSide));

					byte[] b = data.getIconImage();
					// Entries without icon bytes still get a tile with an empty image.
					if (b != null) {
						Bitmap iconBitmap = BitmapFactory.decodeByteArray(b, 0,
								b.length);
						icon.setImageBitmap(iconBitmap);
					}
					layout.addView(icon);
					final String link = data.getActionURL();
					layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW, Uri.parse(link));
							cont.startActivity(browserIntent);

						}
					});
					moreAppsViewInner.addView(layout);

				}

				moreAppsView.addView(moreAppsViewInner);
				hscrollView.addView(moreAppsView, moreAppsView_LP);
				return outerLayout;
			}
		}
		return null;
	}

	/**
	 * Math.random() * 2 lies in [0, 2), so the cast yields 0 or 1, and the strip is shown about
	 * half the time.
	 */
	private boolean showMoreApps() {
		boolean show = false;
		int number = (int) (Math.random() * 2);
		Log.e("Ramdom Number :: ", number + "");
		if (number == 1) {
			show = true;
		}
		return show;
	}

	/**
	 * Delegates to the scheduler created in setParams.
	 */
	public void showSettings(Context context) {
		alarmScheduler.showSettings(context);
	}

	/**
	 * Per-package popup view total, 0 if none.
	 */
	private int getViewCount(AppPromoteData data) {
		SharedPreferences sp = context.getSharedPreferences("POPUP_VIEWS", 0);
		return sp.getInt(data.getPromotionPackage(), 0);

	}

	/**
	 * Per-package popup click total written by logClickPopUp, 0 if none.
	 */
	private int getClickCount(AppPromoteData data) {
		SharedPreferences sp = context.getSharedPreferences("POPUP_CLICKS", 0);
		return sp.getInt(data.getPromotionPackage(), 0);

	}

	/**
	 * Drops the shared instance. The next getInstance builds a fresh one, with no list, a new
	 * session and popupShown false.
	 */
	public void finish() {
		instance = null;
	}

	/**
	 * Returns -1 if the package lookup throws.
	 */
	int getAvailablePackageVersionCode() {
		int apkVersionCode = -1;
		try {
			PackageInfo pInfo = context
					.getPackageManager()
					.getPackageInfo(
							(this.getPackageName()), 0);
			apkVersionCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apkVersionCode;
	}

	/**
	 * Returns the text "null" if the package lookup throws.
	 */
	String getAvailablePackageVersionName() {
		String apkVersionName = "null";
		try {
			PackageInfo pInfo = context
					.getPackageManager()
					.getPackageInfo(
							(this.getPackageName()), 0);
			apkVersionName = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apkVersionName;
	}
	
	
	/**
	 * The result of showPopup is discarded here.
	 */
	public void onResume(Context context){
		
		showPopup(context);
		
	}
	
	/**
	 * Stores the current time in epoch milliseconds under LAST_GAME_PLAYED in a separate GAME_DATA
	 * file.
	 */
	public void gamePlayed(){
		SharedPreferences sp = context.getSharedPreferences(
				"GAME_DATA", 0);
		sp.edit().putLong("LAST_GAME_PLAYED", Calendar.getInstance().getTimeInMillis()).commit();
		
	}
	
	
	/**
	 * Orders forced entries before unforced ones; entries with the same forced flag are ordered by
	 * fewest popup clicks. For two unforced entries with 3 and 1 clicks, compare returns 1, so the
	 * one with 1 click comes first. Both arguments must be AppPromoteDataV2.
	 */
	class PopupComparator implements Comparator<AppPromoteData> {
		@Override
		public int compare(AppPromoteData lhsData, AppPromoteData rhsData) {

			AppPromoteDataV2 lhs = (AppPromoteDataV2) lhsData;
			AppPromoteDataV2 rhs = (AppPromoteDataV2) rhsData;

			int lhsClicks = getClickCount(lhs);
			int rhsClicks = getClickCount(rhs);

			int res = 0;

			if (lhs.isForced() == rhs.isForced()) {

				if (lhsClicks > rhsClicks)
					res = 1;
				else if (lhsClicks < rhsClicks)
					res = -1;
				else
					res = 0;

			} else {
				if (lhs.isForced()) {
					res = -1;
				} else {
					res = 1;
				}
			}

			// If it is negative , LHS comes first

			return res;
		}
	}

}
