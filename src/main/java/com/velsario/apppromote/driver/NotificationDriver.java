/*
 * Posts a system notification for a promotion when AppPromote reports the scheduler on: promotion
 * actions always notify, others only while the app has not already been opened. notify chooses the
 * tap target by action, and uses a sum of the package name's characters as both notification id
 * and PendingIntent request code, so each new post replaces the previous one of this package.
 */
package com.velsario.apppromote.driver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velsario.apppromote.AppPromote;
import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.ds.AppPromoteData;

public class NotificationDriver implements AppPromoteDriver {
	
	
	@Override
	public void execute(Context context, AppPromoteData data) {
		
		if(AppPromote.getInstance(context).isSchedulerOn()) {
			if(data.getAction().equals(AppPromoteConstants.ACTION_PROMOTION)) {
				notify(context, data);
			}
			else {
				// Usage and rating reminders are suppressed once the app has been opened.
				if(!AppPromote.getInstance(context).isAppAlreadyOpened()) {
					notify(context, data);
				}
			}
		}
	}
	
	
	
	/**
	 * Posts the promotion notification, replacing any earlier one of this package.
	 */
	private synchronized void notify(Context context, AppPromoteData data) {
		
		Log.e(context.getPackageName(), "Notifying");
		
		// Example: a name "ab" gives 97 + 98 = 195; the same package always yields the same id.
		int notificationId = getCheckSum(context.getPackageName());
		
		Intent notificationClickIntent = null;
		
		
		if(data.getAction().equalsIgnoreCase(AppPromoteConstants.ACTION_USAGE)) {
			// Usage taps relaunch this app; an action matching none of the three cases leaves the
			// intent null.
			notificationClickIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		else if(data.getAction().equalsIgnoreCase(AppPromoteConstants.ACTION_PROMOTION)) {
			notificationClickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getActionURL()));
		}
		else if(data.getAction().equalsIgnoreCase(AppPromoteConstants.ACTION_RATING)) {
			notificationClickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getActionURL()));
		}
			
	    PendingIntent detailsIntent = PendingIntent.getActivity(context, notificationId, notificationClickIntent, 0);

		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Clears any earlier notification with this id before the new one is posted.
		nm.cancel(notificationId);
		
		// Sound, lights and vibration all follow the device defaults.
		int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;

		CharSequence from = data.getTitle();
		CharSequence message = data.getMessage();
		
		
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
		    .setSmallIcon(AppPromote.getInstance(context).getIcon())
		    .setContentTitle(from)
		    .setContentText(message)
		    .setDefaults(defaults)
		    .setContentIntent(detailsIntent);
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notificationManager.notify(notificationId, notificationBuilder.build());

	}

	/**
	 * Adds the UTF-16 code unit of each character; an empty name gives 0.
	 */
	private int getCheckSum(String packagename) {
		int sum = 0;
		for(int i = 0; i < packagename.length(); i++) {
			sum += packagename.charAt(i);
		}
		
		return sum;
	}

}
