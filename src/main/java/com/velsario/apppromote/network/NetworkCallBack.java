package com.velsario.apppromote.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsario.apppromote.AppPromote;
import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.ds.AppPromoteData;
import com.velsario.apppromote.ds.AppPromoteDataV2;

import java.util.ArrayList;
import java.util.Comparator;

public class NetworkCallBack  {
	Context context;

	public NetworkCallBack(Context _context) {
		this.context = _context.getApplicationContext();
	}

	/**
	 * Function gets the response from the server
	 */
	public void onResponse(Object dataObject, String callName) {
		try {
			if (dataObject != null) {
				ArrayList<Object> responsedata = (ArrayList<Object>) dataObject;

				if (responsedata.size() >= 2) {

					ArrayList<AppPromoteData> data = (ArrayList<AppPromoteData>) responsedata
							.get(0);
					String cookie = (String) responsedata.get(1);
					if (callName.equalsIgnoreCase(AppPromoteConstants.NETWORK_CALL_NOTIFICATION_V3)) {
						// Server has responded to the notification call 
						showNotification(data, cookie);
					} else if (callName.equalsIgnoreCase(AppPromoteConstants.NETWORK_CALL_POPUP_V3)) {
						setPopupData(data, cookie);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function shows the notification on tray
	 */
	private void showNotification(ArrayList<AppPromoteData> data, String cookie) {
		if (data == null) {
			return;
		}	
		AppPromote.getInstance(context).showNotification(data, cookie);

	}

	/**
	 * Function stores the popup data received from server
	 */
	private void setPopupData(ArrayList<AppPromoteData> data, String cookie) {
		AppPromote.getInstance(context).setAppPromoteDataList(data, cookie);
	}

	/**
	 * Function gets the count of views of apps
	 */
	private int getViewCount(AppPromoteData data) {
		SharedPreferences sp = context.getSharedPreferences(
				"NOTIFICATION_VIEWS", Context.MODE_PRIVATE);
		return sp.getInt(data.getPromotionPackage(), 0);

	}

	/**
	 * Function gets the count of clicks of apps
	 */
	private int getClickCount(AppPromoteData data) {
		SharedPreferences sp = context.getSharedPreferences(
				"NOTIFICATION_CLICKS", Context.MODE_PRIVATE);
		return sp.getInt(data.getPromotionPackage(), 0);

	}

	/**
	 * Comparator class
	 * 
	 */
	class AppPromoteDataComparator implements Comparator<AppPromoteData> {

		@Override
		public int compare(AppPromoteData lhsData, AppPromoteData rhsData) {
			AppPromoteDataV2 lhs = (AppPromoteDataV2) lhsData;
			AppPromoteDataV2 rhs = (AppPromoteDataV2) rhsData;
			int lhsClicks = getClickCount(lhs);
			int rhsClicks = getClickCount(rhs);
			// If one is forced and other is not, forced is given priority
			if (lhs.isForced() == rhs.isForced()) {
				return lhsClicks <= rhsClicks ? (lhsClicks < rhsClicks ? -1 : 0)
						: 1;
			} else if (lhs.isForced()) {
				return -1;
			} else {
				return 1;
			}
		}
	}

}
