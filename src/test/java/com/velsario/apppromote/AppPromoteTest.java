/*
 * Drives the promotion library through the game's activities, alarms, boot broadcast and
 * notification clicks under Robolectric. StandInService answers the library's requests and records
 * each report as a string such as "popupclicked sudoku-launch 101". Each test starts that service
 * and a new process, then uses the package-named preferences where SCHEDULED_HR, SCHEDULED_MIN,
 * NOTIFICATION_SETTING and cookie are kept. Background work is awaited with Host.await on a
 * condition. Reports arrive from another thread, so each is checked as a rise in count taken
 * before the action. Helpers find views by type and text, send the next scheduled alarm and check
 * which link an activity opened.
 */
package com.velsario.apppromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velsario.apppromote.driver.AdPopupDriver;
import com.velsario.apppromote.driver.NotificationDriver;
import com.velsario.apppromote.driver.PopupDriver;
import com.velsario.apppromote.ds.AppPromoteData;
import com.velsario.apppromote.ds.AppPromoteDataV2;
import com.velsario.apppromote.network.NetworkCallBack;
import com.velsario.apppromote.network.ServiceThread;
import com.velsario.apppromote.receivers.AlarmReceiver;

import in.velsario.tictactoe.GameBoard;
import in.velsario.tictactoe.Host;
import in.velsario.tictactoe.R;
import in.velsario.tictactoe.TicTacToe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInService;

/** The promotion library, with the stand-in promotion service answering. */
@RunWith(RobolectricTestRunner.class)
public class AppPromoteTest {

	/**
	 * Package names of the campaigns the service sends. SUDOKU_LINK is the market link the sudoku
	 * campaign opens.
	 */
	private static final String SUDOKU = "com.example.sudoku";
	private static final String SUDOKU_LINK = "market://details?id=com.example.sudoku";
	private static final String CHESS = "com.example.chess";

	private Application app;
	/**
	 * Preferences named after the package, where the scheduled time, the scheduler and
	 * notification settings and the cookie are kept.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		StandInService.start();
		Host.newProcess();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(app.getPackageName(), 0);
	}

	@Test
	public void splashFetchesThePopupAndGameBoardShowsItTryNowOpensCountsAndReports() throws Exception {
		TicTacToe splash = Robolectric.buildActivity(TicTacToe.class).setup().get();
		// Waits until the splash's fetch has stored the promotion list and the first campaign's
		// popup image bytes.
		awaitPopupData(AppPromote.getInstance(splash));
		Host.await("the splash's timer", splash::isFinishing); // its HomeScreen start comes before the link's

		// GameBoard is expected to show the popup as it is created, from the data the splash
		// fetched.
		GameBoard board = Robolectric.buildActivity(GameBoard.class).setup().get();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		assertEquals("Try Sudoku", shadowOf(popup).getTitle().toString());
		assertNotNull(find(shadowOf(popup).getView(), ImageView.class, null).getDrawable());
		assertEquals("Later", popup.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Try Now", popup.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		// reported is taken before the click, so the await below counts only this click's report.
		int reported = count("popupclicked sudoku-launch 101");
		click(popup, AlertDialog.BUTTON_POSITIVE);
		assertOpened(board, SUDOKU_LINK);
		// POPUP_CLICKS holds a click count per promoted package.
		assertEquals(1, app.getSharedPreferences("POPUP_CLICKS", 0).getInt(SUDOKU, 0));
		Host.await("popupclicked", () -> count("popupclicked sudoku-launch 101") == reported + 1);
	}

	@Test
	public void ratingPopupOffersRateNowAndLaterThenAlreadyRatedOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppPromoteDataV2 chess = campaign(started(activity), CHESS);

		// AdPopupDriver called with true shows the CHESS campaign as a rating popup.
		AlertDialog popup = adPopup(activity, chess);
		assertEquals("Rate Chess", shadowOf(popup).getTitle().toString());
		assertEquals("Enjoying Chess? Rate it.", shadowOf(popup).getMessage().toString());
		assertEquals("Rate Now", popup.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Later", popup.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(popup, AlertDialog.BUTTON_POSITIVE);
		assertOpened(activity, "market://details?id=com.example.chess");

		// After Rate Now, the next popup offers "Already Rated." as its negative button. Pressing
		// it once turns that button back to Later.
		popup = adPopup(activity, chess);
		assertEquals("Already Rated.", popup.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(popup, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Later", adPopup(activity, chess).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void popupShowsOnceAndTheThirdViewInARowCountsAsAClick() throws Exception {
		started(app);
		ActivityController<GameBoard> board = Robolectric.buildActivity(GameBoard.class).setup();
		// The first GameBoard shows one dialog. Pausing through to resume must not show a second
		// one.
		assertEquals(1, ShadowDialog.getShownDialogs().size()); // the first view of the campaign
		board.pause().stop().restart().start().resume();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		SharedPreferences clicks = app.getSharedPreferences("POPUP_CLICKS", 0);
		// The popup was the first view. This showSelfAd is the second view and adds no click; the
		// next one is the third view in a row and adds one.
		AppPromote.getInstance(app).showSelfAd(board.get(), R.drawable.x_box);
		assertEquals(0, clicks.getInt(SUDOKU, 0));
		AppPromote.getInstance(app).showSelfAd(board.get(), R.drawable.x_box);
		assertEquals(1, clicks.getInt(SUDOKU, 0));
	}

	@Test
	public void alarmAtTheStoredTimeFetchesPostsAndReportsTheNotification() throws Exception {
		// For example, at 14:05 the time 13:30 falls tomorrow and 15:30 falls today, and both lie
		// within the coming day that assertNextAlarmAt allows. max and min keep both hours between
		// 1 and 23.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// an earlier hour goes to tomorrow, a later one stays today
		prefs.edit().putInt("SCHEDULED_HR", Math.max(hour - 1, 1)).putInt("SCHEDULED_MIN", 30).commit();
		AppPromote promote = init(app);
		promote.resetAlarm();
		assertNextAlarmAt(Math.max(hour - 1, 1), 30);
		prefs.edit().putInt("SCHEDULED_HR", Math.min(hour + 1, 23)).commit();
		promote.resetAlarm();
		assertNextAlarmAt(Math.min(hour + 1, 23), 30);

		int reported = count("notified sudoku-launch 101");
		// fireAlarm sends the alarm's PendingIntent. The fetch and the post happen off the main
		// thread, hence the await.
		fireAlarm();
		Host.await("the notification", () -> notifications().getAllNotifications().size() == 1);
		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals("Try Sudoku", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A new puzzle every day.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The content intent targets ClickIntentRecieverActivity, with the campaign as the
		// PromotionData extra and its action URL as the data.
		Intent click = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ClickIntentRecieverActivity.class.getName(), click.getComponent().getClassName());
		assertEquals(SUDOKU, ((AppPromoteData) click.getSerializableExtra("PromotionData")).getPromotionPackage());
		assertEquals(SUDOKU_LINK, click.getDataString());
		Host.await("notified", () -> count("notified sudoku-launch 101") == reported + 1);
	}

	@Test
	public void alarmWithinAMinuteIsIgnoredAndNothingIsPostedWhileNotificationsAreOff() throws Exception {
		AppPromote promote = init(app);
		promote.resetAlarm();
		int reported = count("notified sudoku-launch 101");
		// With notifications off, the alarm still fetches, as shown by cookie being stored, but
		// posts nothing. The 300 ms sleep leaves time for a late post to appear.
		promote.setNotificationOff();
		fireAlarm();
		Host.await("the notification data", () -> prefs.getString("cookie", null) != null);
		Thread.sleep(300);
		assertTrue(notifications().getAllNotifications().isEmpty());

		promote.setNotificationOn();
		fireAlarm(); // within the minute: fetches nothing
		// a minute later
		app.getSharedPreferences("GAME_DATA", 0).edit()
				.putLong("LAST_ALARM", System.currentTimeMillis() - 61000).commit();
		// Backdating LAST_ALARM in GAME_DATA by 61 s puts this alarm past the one-minute window,
		// so it fetches and notifies.
		fireAlarm();
		Host.await("notified", () -> count("notified sudoku-launch 101") > reported);
		Thread.sleep(1000); // room for a second report, if one was sent
		// Exactly one report and one notification, so the alarm inside the minute added neither.
		assertEquals(reported + 1, count("notified sudoku-launch 101"));
		assertEquals(1, notifications().getAllNotifications().size());
	}

	@Test
	public void bootReschedulesTheAlarmWhenTheSchedulerIsOn() throws Exception {
		// A stored 16:20 with SET_SCHEDULER set to ON is what the boot broadcast reschedules from.
		prefs.edit().putInt("SCHEDULED_HR", 16).putInt("SCHEDULED_MIN", 20).putString("SET_SCHEDULER", "ON").commit();
		reboot();
		assertNextAlarmAt(16, 20);
	}

	@Test
	public void notificationClickOpensTheLinkCountsAndReportsIt() throws Exception {
		init(app);
		// Calls getNotificationDataV3 directly and takes its first campaign, the sudoku one.
		AppPromoteData sudoku = fetch("getNotificationDataV3").get(0);
		// Builds the same intent a notification click sends: the campaign as PromotionData and its
		// action URL as the data.
		Intent click = new Intent(app, ClickIntentRecieverActivity.class).putExtra("PromotionData", sudoku)
				.setData(Uri.parse(sudoku.getActionURL()));
		int reported = count("notificationClicked sudoku-launch 101");

		Activity receiver = Robolectric.buildActivity(ClickIntentRecieverActivity.class, click).setup().get();
		assertOpened(receiver, SUDOKU_LINK);
		// The receiver opens the link, counts the click under NOTIFICATION_CLICKS, apart from
		// POPUP_CLICKS, and finishes itself.
		assertTrue(receiver.isFinishing());
		assertEquals(1, app.getSharedPreferences("NOTIFICATION_CLICKS", 0).getInt(SUDOKU, 0));
		Host.await("notificationClicked", () -> count("notificationClicked sudoku-launch 101") == reported + 1);
	}

	@Test
	public void settingsSaveTheNotificationSettingAndSetTimeReschedules() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs.edit().putInt("SCHEDULED_HR", 16).putInt("SCHEDULED_MIN", 10).commit();
		init(activity).showSettings(activity);
		Dialog settings = ShadowDialog.getLatestDialog();
		View view = settings.getWindow().getDecorView();

		// The dialog's first CheckBox turns notifications off. It writes NOTIFICATION_SETTING
		// false and also turns the scheduler off.
		find(view, CheckBox.class, null).performClick();
		assertFalse(prefs.getBoolean("NOTIFICATION_SETTING", true));
		assertFalse(AppPromote.getInstance(activity).isSchedulerOn());

		// The time button is found by its label, built from the stored 16:10.
		Button time = find(view, Button.class, "16:10");
		time.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker timePicker = find(picker.getWindow().getDecorView(), TimePicker.class, null);
		timePicker.setHour(0);
		timePicker.setMinute(0);
		find(picker.getWindow().getDecorView(), Button.class, "Set Time").performClick();
		assertFalse(picker.isShowing());
		assertEquals(0, prefs.getInt("SCHEDULED_HR", -1));
		assertEquals(0, prefs.getInt("SCHEDULED_MIN", -1));
		assertNextAlarmAt(0, 0);
		// The label is built without zero padding, so 0 and 0 give "0:0".
		assertEquals("0:0", time.getText().toString());

		find(view, Button.class, "Save & Continue").performClick();
		assertFalse(settings.isShowing());
	}

	@Test
	public void moreAppsViewShowsThePromotedAppsNotInstalledAndItsCrossRemovesIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppPromote promote = started(activity);
		ComponentName sudoku = new ComponentName(SUDOKU, SUDOKU + ".Main");
		// Sudoku is registered as installed with a launcher activity, so the strip must leave it
		// out and show only chess.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(sudoku);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(sudoku, launcher);

		View strip = null;
		// Calls getMoreAppsView up to 60 times, until it returns a view.
		for (int i = 0; i < 60 && strip == null; i++) {
			strip = promote.getMoreAppsView(activity, R.drawable.box, R.drawable.box, R.drawable.x_box);
		}
		FrameLayout parent = new FrameLayout(activity);
		parent.addView(strip);
		// The row of app entries is the grandparent of the first ImageView in the strip.
		ViewGroup apps = (ViewGroup) find(strip, ImageView.class, null).getParent().getParent();
		assertEquals(1, apps.getChildCount());
		apps.getChildAt(0).performClick();
		assertOpened(activity, "market://details?id=com.example.chess");

		((ViewGroup) strip).getChildAt(1).performClick();
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void selfAdShowsThePopupImageThatOpensTheLinkAndItsCrossClosesIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		started(activity).showSelfAd(activity, R.drawable.x_box);
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		// The ad view's first child is a frame holding the image first and then the cross.
		ViewGroup frame = (ViewGroup) ((ViewGroup) shadowOf(ad).getView()).getChildAt(0);
		ImageView image = (ImageView) frame.getChildAt(0);
		assertNotNull(image.getDrawable());

		int reported = count("popupclicked sudoku-launch 101");
		touch(image);
		assertOpened(activity, SUDOKU_LINK);
		assertEquals(1, app.getSharedPreferences("POPUP_CLICKS", 0).getInt(SUDOKU, 0));
		Host.await("popupclicked", () -> count("popupclicked sudoku-launch 101") == reported + 1);
		touch(frame.getChildAt(1));
		assertFalse(ad.isShowing());
	}

	@Test
	public void popupDriverShowsTheCampaignAndTryNowOpensTheLink() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// PopupDriver is given the sudoku campaign after the library has started.
		new PopupDriver().execute(activity, campaign(started(activity), SUDOKU));
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Try Sudoku", shadowOf(popup).getTitle().toString());
		assertEquals("A new puzzle every day.", shadowOf(popup).getMessage().toString());
		assertEquals("Later", popup.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(popup, AlertDialog.BUTTON_POSITIVE);
		assertOpened(activity, SUDOKU_LINK);
	}

	@Test
	public void notificationDriverPostsAPromotionButNoRatingOnceTheAppWasOpenedToday() throws Exception {
		AppPromote promote = started(app);
		// The chess campaign, the rating one, posts nothing because started opened the app today.
		// The sudoku promotion still posts.
		new NotificationDriver().execute(app, campaign(promote, CHESS));
		assertTrue(notifications().getAllNotifications().isEmpty());
		new NotificationDriver().execute(app, campaign(promote, SUDOKU));
		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals("Try Sudoku", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(SUDOKU_LINK, shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void gamePlayedTodayOrYesterdayIsRegularPlayAndTwoDaysAgoIsNot() {
		// gamePlayed records the present moment, so the day difference is 0.
		init(app).gamePlayed();
		assertEquals(0, AlarmReceiver.checkGamePlayDaysDiff(app));
		assertTrue(AlarmReceiver.checkRegularGamePlay(app));
		// Days count from midnight, whatever the hour: yesterday at 1:00 and at 13:00 are one day ago.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 1);
		yesterday.set(Calendar.MINUTE, 0);
		yesterday.set(Calendar.SECOND, 0);
		yesterday.set(Calendar.MILLISECOND, 0);
		SharedPreferences data = app.getSharedPreferences("GAME_DATA", 0);
		data.edit().putLong("LAST_GAME_PLAYED", yesterday.getTimeInMillis()).commit();
		assertTrue(AlarmReceiver.checkRegularGamePlay(app));
		// Two days back is no longer regular play. LAST_NOTIFICATION is yesterday at 13:00, and
		// the expected result is 86,400,000 ms, one whole day, even though 13:00 yesterday is not
		// exactly 24 h ago at most hours.
		data.edit().putLong("LAST_GAME_PLAYED", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
				.putLong("LAST_NOTIFICATION", yesterday.getTimeInMillis() + 12 * 3600 * 1000L).commit();
		assertFalse(AlarmReceiver.checkRegularGamePlay(app));
		assertEquals(24 * 3600 * 1000L, AlarmReceiver.checkGamePlayNotificaitionDaysDiff(app));
	}

	private static AppPromote init(Context context) {
		AppPromote promote = AppPromote.getInstance(context);
		// Each helper that reaches AppPromote calls init first, with the app name, the launcher
		// icon and 1002.
		promote.init("TicTacToe", R.drawable.ic_launcher, 1002, context);
		return promote;
	}

	/** Starts the library as the splash does and waits for the popup data and its image. */
	private static AppPromote started(Context context) throws InterruptedException {
		AppPromote promote = init(context);
		// The start callback is ignored. Readiness is read from getPromotionList instead.
		promote.start(data -> { });
		awaitPopupData(promote);
		return promote;
	}

	private static void awaitPopupData(AppPromote promote) throws InterruptedException {
		// Ready means the list exists and its first entry, an AppPromoteDataV2, has popup image
		// bytes.
		Host.await("the popup data", () -> promote.getPromotionList() != null
				&& ((AppPromoteDataV2) promote.getPromotionList().get(0)).getPopUpAdBytes() != null);
	}

	private static AppPromoteDataV2 campaign(AppPromote promote, String promotedPackage) {
		for (AppPromoteData data : promote.getPromotionList()) {
			if (data.getPromotionPackage().equals(promotedPackage)) {
				return (AppPromoteDataV2) data;
			}
		}
		// Fails the test when no campaign promotes that package.
		throw new AssertionError("no campaign for " + promotedPackage);
	}

	/** The campaigns the service answers to a call, taken on the service thread. */
	@SuppressWarnings("unchecked")
	private List<AppPromoteData> fetch(String callName) throws InterruptedException {
		List<List<AppPromoteData>> answer = new ArrayList<>();
		// The ServiceThread is given a null body. onResponse takes element 0 of the answer as the
		// campaign list.
		new ServiceThread(new NetworkCallBack(app) {
			@Override
			public void onResponse(Object data, String call) {
				answer.add((List<AppPromoteData>) ((List<Object>) data).get(0));
			}
		}, callName, app, (byte[]) null, null).start();
		Host.await(callName, () -> !answer.isEmpty());
		return answer.get(0);
	}

	private static AlertDialog adPopup(Context context, AppPromoteDataV2 data) {
		// The true flag shows the campaign as a rating popup, with Rate Now and Later.
		new AdPopupDriver().execute(context, data, true);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertOpened(Activity from, String link) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// activity that was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());
	}

	/** The stored time's next occurrence, within the coming day. */
	private void assertNextAlarmAt(int hour, int minute) {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		long now = System.currentTimeMillis();
		// The trigger must lie after now and at most 24 h ahead, so it is the stored time's next
		// occurrence.
		assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 24 * 3600 * 1000L);
	}

	/** A restart of the device: a new process and no alarms, then the boot broadcast. */
	private void reboot() throws Exception {
		Host.newProcess();
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Every scheduled alarm is cancelled, as a restart would clear them, before the boot
		// broadcast is sent.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			manager.cancel(alarm.operation);
		}
		assertNull(alarms().peekNextScheduledAlarm());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
	}

	private void fireAlarm() throws Exception {
		// Sends only the earliest scheduled alarm. It throws NullPointerException when no alarm is
		// scheduled.
		alarms().peekNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void touch(View view) {
		// Sends only ACTION_DOWN at (1, 1), with no matching ACTION_UP; the tests expect the press
		// alone to act.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static int count(String call) {
		int n = 0;
		// Counts the recorded reports that equal the call string exactly.
		for (String entry : StandInService.recorded()) {
			n += entry.equals(call) ? 1 : 0;
		}
		return n;
	}

	/** The first view of the type under root, with the given text when one is given. */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		// The text check casts to TextView, so text may be given only for TextView types. The
		// search is depth-first and checks the root before its children.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
