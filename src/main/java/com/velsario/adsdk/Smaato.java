/*
 * Builds a Smaato banner that accepts all ad types and reloads itself. It needs both a static ad
 * space id and a publisher id, and returns null if either is missing.
 */
package com.velsario.adsdk;

import android.app.Activity;
import android.view.View;

import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;

public class Smaato {

	public static String adSpaceId;
	static String publisherId;

	public static void setSmaatoAdSpaceId(String ad_Space_Id) {
		adSpaceId = ad_Space_Id;
	}

	public static void setSmaatoPublisherId(String publisher_Id) {
		publisherId = publisher_Id;
	}

	public View getSmaatoLayout(Activity activity) {
		BannerView view=null;
		if (adSpaceId != null && publisherId != null) {

			view = new BannerView(activity);
			// Both ids are stored as strings and parsed here, so a non-numeric value throws
			// NumberFormatException.
			view.getAdSettings().setAdspaceId(Integer.parseInt(adSpaceId));
			view.getAdSettings().setPublisherId(Integer.parseInt(publisherId));
			view.getAdSettings().setAdType(AdType.ALL);
			view.asyncLoadNewBanner();
			view.setAutoReloadEnabled(true);
		}
		return view;

	}

}
