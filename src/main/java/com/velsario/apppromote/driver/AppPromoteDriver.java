package com.velsario.apppromote.driver;

import android.content.Context;

import com.velsario.apppromote.ds.AppPromoteData;

/**
 * A way of showing a promotion to the user: a popup or a notification.
 */
public interface AppPromoteDriver {

	public void execute(Context context, AppPromoteData appPromotionData);
}
