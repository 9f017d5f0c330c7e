/*
 * Schedules a daily wake-up broadcast to AlarmReceiver at an hour and minute kept in the
 * package-named shared preferences, and offers dialogs to change that time and the notification
 * on/off flag. The constructor builds one PendingIntent and schedules at once. scheduleAlarm reads
 * the stored hour and minute, picking random ones on first use, builds today's time, and moves it
 * forward a day if that moment has passed; setAlarm then arms the alarm and records the trigger
 * time. showSettings shows the flag and the current time. Tapping the time opens takeUserInput's
 * TimePicker dialog, whose button lands in onClick, which stores the new time, reschedules and
 * relabels the settings button; onClick therefore needs takeUserInput and showSettings to have run
 * first.
 */
package com.velsario.apppromote;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.receivers.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class AlarmScheduler implements OnClickListener {
	
	/**
	 * Used for every preference read and dialog; showSettings replaces it with the context passed
	 * there.
	 */
	Context context;
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	int duration = 1;
	TimePicker tp;
	/**
	 * Set by takeUserInput; onClick dismisses this dialog after the picker's time is saved.
	 */
	Dialog d;
	/**
	 * Set by showSettings and relabelled by onClick with the newly chosen time.
	 */
	Button notificationTimeTv;
	CheckBox cb;
	
	
	// Random number generator
	Random random = new Random();    
	
	/**
	 * Building an instance arms the alarm immediately, so every construction reschedules from the
	 * stored or freshly picked time.
	 */
	AlarmScheduler(Context context, int duration) {
		this.context = context;
		this.duration = duration;
		
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent i = new Intent(context, AlarmReceiver.class);
		i.setAction(context.getPackageName() + ".ACTION_INVOKE");
		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and
		// intent before creating this one, so an alarm armed with an older one no longer fires.
		pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		
		scheduleAlarm();
		
	}
	
	private void saveAlarmTime() {
		
	}
	private void setAlarm(long timeInMillis) {
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A one-shot alarm on wall-clock time that wakes the device; it fires once, and a later
		// firing needs another scheduleAlarm call.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
		
	    String packageName = context.getPackageName();
		SharedPreferences settings = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		
		Editor editor = settings.edit();
		// Stores the exact trigger moment in epoch milliseconds alongside the hour and minute keys
		// in the same preference file.
		editor.putLong("SCHEDULED_TIME", timeInMillis);
		editor.commit();
		
		
	}
	
	/**
	 * No stored value counts as not yet chosen. The first read picks an hour and stores it, so later
	 * calls return the same hour.
	 */
	private int getHours() {
		SharedPreferences preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		int hr = preference.getInt("SCHEDULED_HR",-1);
		
		if(hr < 0) {
			hr = getRandomNumber(AppPromoteConstants.START_HOURS, AppPromoteConstants.END_HOURS);
			Editor ed = preference.edit();
			ed.putInt("SCHEDULED_HR", hr);
			ed.commit();
		}
		
		return hr;
		
	}
	
	/**
	 * Same first-use rule as getHours, but for the minute under SCHEDULED_MIN.
	 */
	private int getMinute() {
		SharedPreferences preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		int min = preference.getInt("SCHEDULED_MIN",-1);
		
		
		if(min < 0) {
			min = getRandomNumber(AppPromoteConstants.START_MINUTES, AppPromoteConstants.END_MINUTES);
			Editor ed = preference.edit();
			ed.putInt("SCHEDULED_MIN", min);
			ed.commit();
		}
		
		return min;
		
	}
	
	/**
	 * Once a value is stored here, getHours stops picking a random hour and returns this one.
	 */
	private void setHours(int hr) {
		SharedPreferences preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		Editor ed = preference.edit();
		ed.putInt("SCHEDULED_HR", hr);
		ed.commit();
	}
	
	private void setMinute(int min) {
		SharedPreferences preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		Editor ed = preference.edit();
		ed.putInt("SCHEDULED_MIN", min);
		ed.commit();
	}
	
	/**
	 * Static so callers without an instance can check it; a flag never written reads as true.
	 */
	public static boolean isNotificationOn(Context _context) {
		SharedPreferences preference = _context.getSharedPreferences(_context.getPackageName(), Context.MODE_PRIVATE);
		return preference.getBoolean("NOTIFICATION_SETTING", true);
		
	}
	
	private void setNotificationSettings(boolean value) {
		SharedPreferences preference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		Editor ed = preference.edit();
		ed.putBoolean("NOTIFICATION_SETTING", value);
		ed.commit();
	}
	
	/**
	 * Example: at 20:00 with a stored 09:30, today's 09:30:00 is already past, so
	 * ONE_DAY_MILI_SECONDS is added and the alarm lands at 09:30 tomorrow.
	 */
	public void scheduleAlarm() {
			
		    Calendar calender = new GregorianCalendar();
			
		    int hr = getHours();
		    int mn  = getMinute();
		    calender.set(Calendar.HOUR_OF_DAY, hr);
		    calender.set(Calendar.MINUTE, mn);
		    calender.set(Calendar.SECOND, 0);
		    
		    long triggerAtTime = calender.getTimeInMillis();
		    // Strict comparison: a trigger equal to the current millisecond stays on today.
		    if(System.currentTimeMillis() > triggerAtTime) {
		    	triggerAtTime += AppPromoteConstants.ONE_DAY_MILI_SECONDS;
		    }
		    
		    Log.e("NOTIFICATION_TRIGGER_TIME::::::::", "" + new Date(triggerAtTime));
			
			setAlarm(triggerAtTime);
			
			saveAlarmTime();
			
	}
	
	/**
	 * nextInt excludes its bound, so the result lies in min to max-1; for 9 and 12 it is 9, 10 or
	 * 11. Equal bounds return min directly, and max below min makes nextInt throw
	 * IllegalArgumentException.
	 */
	private int getRandomNumber(int min, int max) {
	    int num = min;
	    if(min!=max)
	    {
	        num = random.nextInt(max-min) + min;
	    }
	    return num;
	}
	
	/**
	 * Keeps the dialog and picker in fields because the button's listener is this object, and
	 * onClick reads both.
	 */
	public void takeUserInput() {
		
			d = new Dialog(context);
		    
		    
		    LinearLayout ll = new LinearLayout(context);
		    ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		    ll.setOrientation(LinearLayout.VERTICAL);

		    d.setContentView(ll);
		    
		    tp = new TimePicker(context);
		    ll.addView(tp);
		    
		    Button b = new Button(context);
		    b.setText("Set Time");
		    b.setOnClickListener(this);
		    ll.addView(b);

		    
		    d.show();

		  
	}
	
	public void showSettings(Context _context) {
		
		context = _context;
		// This local shadows the field d, so onClick later dismisses the picker dialog, not this
		// settings dialog.
		final Dialog d = new Dialog(context);
	    
	    
	    LinearLayout ll = new LinearLayout(context);
	    ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    ll.setOrientation(LinearLayout.VERTICAL);

	    d.setContentView(ll);
	    
	    LinearLayout notificationll = new LinearLayout(context);
	    notificationll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    notificationll.setOrientation(LinearLayout.HORIZONTAL);
	    
	    TextView tv = new TextView(context);
	    tv.setText("Allow Notifications: ");
	    notificationll.addView(tv); 
	    
	    cb = new CheckBox(context);
	    // Each toggle commits the flag at once, so the closing button has nothing left to save.
	    cb.setChecked(isNotificationOn(context));
	    cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton c, boolean arg1) {
					
					setNotificationSettings(arg1);
					
				}
			});
	    
	    
	    notificationll.addView(cb);
	   
	    
	    ll.addView(notificationll);
	    
	    LinearLayout notificationll1 = new LinearLayout(context);
	    LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    params.setMargins(0, 10, 0, 10);
	    notificationll1.setLayoutParams(params);
	    notificationll1.setOrientation(LinearLayout.HORIZONTAL);
	    
	    TextView tv1 = new TextView(context);
	    tv1.setText("Notification Time: ");
	    notificationll1.addView(tv1); 
	    
	    notificationTimeTv = new Button(context);
	    notificationTimeTv.setClickable(true);
	    // Plain concatenation without padding: hour 9 and minute 5 show as "9:5".
	    notificationTimeTv.setText(getHours() + ":" + getMinute());
	    notificationTimeTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				takeUserInput();
				
			}
		});
	    
	    notificationll1.addView(notificationTimeTv); 
	    
	    ll.addView(notificationll1);
	    
	    
	    Button b = new Button(context);
	    b.setText("Save & Continue");
	    b.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				d.dismiss();
				
			}
		});
	    ll.addView(b);

	    d.show();
		
	}
	
	@Override
	public void onClick(View arg0) {
		
		// Both values must be stored before scheduleAlarm runs, since it reads the hour and minute
		// back from preferences.
		int min = tp.getCurrentMinute();
	    int hr = tp.getCurrentHour();
	    
	    setHours(hr);
	    setMinute(min);
	    
	    scheduleAlarm();
	    
	    notificationTimeTv.setText(hr+ ":" + min);
	    d.dismiss();
		
	}

}
