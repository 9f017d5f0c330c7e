/*
 * Schedules the app's next alarm and, at most once a minute, starts a background request for
 * notification data. onReceive re-arms the alarm through the shared AppPromote instance. It then
 * compares the current time with LAST_ALARM in the GAME_DATA preferences and, if enough time has
 * passed, saves the new time and starts a ServiceThread. The static helpers read LAST_GAME_PLAYED
 * and LAST_NOTIFICATION from the same preferences and measure whole days to today's local
 * midnight.
 */
package com.velsario.apppromote.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.velsario.apppromote.AppPromote;
import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.network.NetworkCallBack;
import com.velsario.apppromote.network.ServiceThread;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(Context mcontext, Intent mintent) {
		this.context = mcontext;

		// The shared AppPromote instance gets the receiver's context and its alarm is re-armed
		// before the throttle check, so the next alarm is scheduled even when this one is ignored.
		AppPromote appPromote = AppPromote.getInstance(mcontext);

		appPromote.setContext(mcontext);

		appPromote.resetAlarm();

		// LAST_ALARM defaults to 0, so on the first alarm the difference equals the current epoch
		// time and the alarm is processed.
		long time = Calendar.getInstance().getTimeInMillis() - lastAlarmReceived(mcontext) ;

		// alarms arriving within a minute of the previous one are ignored
		if(time<1000*60)
			Log.e("Alarm Is Received","Alarm is ignored");
		else {
			// The time is saved before the request starts, so an alarm 30 seconds later is dropped
			// even if the request is still running.
			registerAlarmReceived(mcontext, Calendar.getInstance()
					.getTimeInMillis());
			Log.e("Alarm Is Received","Alarm is received");
			requestNotificationData(mcontext);
		}
	}

	/**
	 * True when the midnight-to-midnight span from checkGamePlayDaysDiff is no greater than
	 * AppPromoteConstants.ONE_DAY_MILI_SECONDS.
	 */
	public static boolean checkRegularGamePlay(Context mcontext) {
		return checkGamePlayDaysDiff(mcontext) <= AppPromoteConstants.ONE_DAY_MILI_SECONDS;
	}

	/**
	 * Measures from the midnight of whichever is later, the last game or the last notification, to
	 * today's midnight. For example, a game on the 3rd, a notification on the 5th and today the
	 * 6th gives a one-day span. With neither value stored, both read 0 and the span runs from the
	 * epoch day.
	 */
	public static long checkGamePlayNotificaitionDaysDiff(Context mcontext) {
		SharedPreferences prefs = mcontext.getSharedPreferences("GAME_DATA", 0);
		long date1, date2;
		long lastGamePlayedTime = prefs.getLong("LAST_GAME_PLAYED", 0);
		long lastNotificationPlayedTime = prefs
				.getLong("LAST_NOTIFICATION", 0);
		Calendar cal1 = Calendar.getInstance();
		if (lastNotificationPlayedTime > lastGamePlayedTime)
			cal1.setTimeInMillis(lastNotificationPlayedTime);
		else
			cal1.setTimeInMillis(lastGamePlayedTime);

		// reset hour, minutes, seconds and milliseconds
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.set(Calendar.MINUTE, 0);
		cal1.set(Calendar.SECOND, 0);
		cal1.set(Calendar.MILLISECOND, 0);
		date1 = cal1.getTimeInMillis();
		System.out.println(cal1.getTime());
		// Both ends are cut to local midnight, so the time of day cancels out and the result is a
		// whole number of days, except across daylight-saving changes.
		Calendar cal2 = Calendar.getInstance();
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		date2 = cal2.getTimeInMillis();
		return date2 - date1;
	}

	private static long lastAlarmReceived(Context mcontext) {
		SharedPreferences prefs = mcontext.getSharedPreferences("GAME_DATA", 0);
		return prefs.getLong("LAST_ALARM", 0);
	}

	private static void registerAlarmReceived(Context mcontext, long valueinmilis) {
		SharedPreferences prefs = mcontext.getSharedPreferences("GAME_DATA", 0);
		prefs.edit().putLong("LAST_ALARM", valueinmilis).commit();
	}

	/**
	 * Returns the milliseconds from the day of the last game to today, both taken at midnight.
	 */
	public static long checkGamePlayDaysDiff(Context mcontext) {
		long date1, date2;
		SharedPreferences prefs = mcontext.getSharedPreferences("GAME_DATA", 0);
		long lastGamePlayedTime = prefs.getLong("LAST_GAME_PLAYED", 0);
		Calendar cal1 = Calendar.getInstance();

		cal1.setTimeInMillis(lastGamePlayedTime);
		// reset hour, minutes, seconds and milliseconds
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.set(Calendar.MINUTE, 0);
		cal1.set(Calendar.SECOND, 0);
		cal1.set(Calendar.MILLISECOND, 0);
		date1 = cal1.getTimeInMillis();
		System.out.println(cal1.getTime());
		Calendar cal2 = Calendar.getInstance();
		cal2.set(Calendar.HOUR_OF_DAY, 0);
		cal2.set(Calendar.MINUTE, 0);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		date2 = cal2.getTimeInMillis();
		return date2 - date1;
	}


	/**
	 * A stored cookie is sent as bytes in the platform default charset, and null is passed when
	 * there is none. The request runs on its own ServiceThread with a NetworkCallBack, so
	 * onReceive returns without waiting.
	 */
	private void requestNotificationData(Context mcontext) {
		AppPromote promo = AppPromote.getInstance(mcontext);
		String storedCookie = promo.getPreferenceStringValue(AppPromoteConstants.COOKIE);
		byte[] cookie = null;
		if (storedCookie != null)
			cookie = storedCookie.getBytes();
		ServiceThread serviceThread = new ServiceThread(
				new NetworkCallBack(mcontext), AppPromoteConstants.NETWORK_CALL_NOTIFICATION_V3,
				mcontext, cookie, null);
		serviceThread.start();
	}
}
