/*
 * Shows a promotion from AppPromoteDataV2 as an AlertDialog with an optional title, an icon and,
 * when image bytes exist, a tappable full image in place of the message. The positive button and a
 * touch on the image both lead to popupClickAction, which opens the action URL, marks a rating
 * reaction, logs the click through AppPromote and posts it on a ServiceThread. Button labels and
 * the negative button's effect depend on the action and on the RATE_REACTION preference, which
 * becomes 1 after a rating click and 2 once "Already Rated." is pressed.
 */
package com.velsario.apppromote.driver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsario.apppromote.AppPromote;
import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.ds.AppPromoteData;
import com.velsario.apppromote.ds.AppPromoteDataV2;
import com.velsario.apppromote.network.NetworkCallBack;
import com.velsario.apppromote.network.ServiceThread;

public class AdPopupDriver implements AppPromoteDriver {

	/**
	 * Set by every execute and showPopup call; the AppPromote lookups in the helpers read this
	 * field rather than a parameter.
	 */
	Context context;
	
	@Override
	public void execute(Context context, AppPromoteData appPromotionData) {
		this.context = context;
		showPopup(context, appPromotionData);
	}

	
	/**
	 * displayPopup decides whether the title and the byte-decoded, density-scaled icon are used.
	 */
	public void execute(Context context, AppPromoteDataV2 appPromotionData, boolean displayPopup) {
		this.context = context;
		showPopup(context, appPromotionData, displayPopup);
	}
	
	private void showPopup(Context context, AppPromoteData appPromotionData) {
		
		
	}
	private void showPopup(final Context context, final AppPromoteDataV2 appPromotionData, boolean displayPopup) {
		
		this.context = context;
		String buttonstring = getButtonText(appPromotionData.getAction());
		String title = appPromotionData.getTitle();
		String message = appPromotionData.getMessage();
		String laterbuttonstring = getNegativeButtonText(appPromotionData.getAction());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		if(displayPopup)
			builder.setTitle(title);
		
		
		final String link = appPromotionData.getActionURL();
		
		byte[] b = appPromotionData.getIconImage();
		
		// Screen density factor, e.g. 2.0 on an xhdpi screen turns a 48x48 icon into 96x96 pixels.
		float scale = context.getResources().getDisplayMetrics().density;
		
		if(displayPopup && b!= null) {
			
			Bitmap icon = BitmapFactory.decodeByteArray(b, 0, b.length);
			
		
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap scaledBitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
			
			
			BitmapDrawable bDrawable = new BitmapDrawable(scaledBitmap);
			
			builder.setIcon(bDrawable);
			
		}
		else {
			// Used when displayPopup is false or there are no icon bytes.
			builder.setIcon(appPromotionData.getIcon());
		}
		
		// The variable is reused for the ad image; when present the image view replaces the text
		// message.
		b = appPromotionData.getPopUpAdBytes();
		
		if(b != null) {
			
			Bitmap icon = BitmapFactory.decodeByteArray(b, 0, b.length);
			
			RelativeLayout layout = new RelativeLayout(context);
			
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// change the dimensions
	        // setting dimensions as per the image
	        rParams.width = (int) (icon.getWidth()*scale);
	        // Example: a 300x250 image at density 1.5 gives a 450x375 pixel view.
	        rParams.height = (int) (icon.getHeight()*scale);
	         
	        ImageView imageView = new ImageView(context);
	        imageView.setLayoutParams(rParams);
			layout.setGravity(Gravity.CENTER);
			layout.addView(imageView);
			
			builder.setView(layout);
			
			BitmapDrawable bDrawable = new BitmapDrawable(icon);
			
			imageView.setImageDrawable(bDrawable);
			
			imageView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					
					popupClickAction(context, link, appPromotionData);
					
					// Returning false leaves the event unconsumed; the action runs on the touch
					// events that reach this listener, starting with the press, not on release.
					return false;
				}
			});
		}
		else {
			builder.setMessage(message);
		}
		
		
		
		builder.setCancelable(true)
		.setPositiveButton(buttonstring,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
						popupClickAction(context, link, appPromotionData);
					}
		})
		.setNegativeButton(laterbuttonstring,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Runs before the dialog closes, turning a stored reaction of 1 into 2.
						handleNegativeButtonClick(appPromotionData.getAction());
						
						dialog.cancel();
					}
		});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
		
	}
	
	/**
	 * Opens the link first, then records the rating reaction, the local click log and the server
	 * report.
	 */
	private void popupClickAction(Context cont, String link, AppPromoteDataV2 data) {
		Log.e("OPEN URL", "" + Uri.parse(link));
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(link));
		cont.startActivity(browserIntent);
		
		// A stored 1 makes getNegativeButtonText label the negative button "Already Rated." next
		// time.
		if(data.getAction().equalsIgnoreCase(AppPromoteConstants.ACTION_RATING)) {
			AppPromote.getInstance(context).putPreferenceIntValue(AppPromoteConstants.RATE_REACTION, 1);
		}
		
		AppPromote.getInstance(context).logClickPopUp(data);
		
		// Same "&campaignid=...&promotedid=..." form as the notification click report.
		String postData = "&campaignid=" + data.getCampaignName() + "&promotedid=" + data.getPromotionId();
	    
	    ServiceThread thread = new ServiceThread(new NetworkCallBack(context), AppPromoteConstants.NETWORK_CALL_LOG_POPUP_CLICKED, null, postData, null);
	    thread.start();
	}

	
	/**
	 * Only the rating action gets "Rate Now"; every other value, known or not, gets "Try Now".
	 * action must be non-null.
	 */
	private String getButtonText(String action) {
		
		String buttonString = "Try Now";
		if(action.equalsIgnoreCase(AppPromoteConstants.ACTION_PROMOTION)) {
			buttonString = "Try Now";
		}
		else if(action.equalsIgnoreCase(AppPromoteConstants.ACTION_USAGE)) {
			buttonString = "Try Now";
		}
		else if(action.equalsIgnoreCase(AppPromoteConstants.ACTION_RATING)) {
			buttonString = "Rate Now";
		}
		
		return buttonString;
	}
	
	private String getNegativeButtonText(String action) {
		
		String buttonString = "Later";
		
		if(action.equalsIgnoreCase(AppPromoteConstants.ACTION_RATING)) {
			if(AppPromote.getInstance(context).getPreferenceIntValue(AppPromoteConstants.RATE_REACTION) == 1) {
				buttonString = "Already Rated.";
			}
		}
		
		return buttonString;
		
	}
	
	/**
	 * Only a stored 1 moves to 2; any other value is left unchanged.
	 */
	private void handleNegativeButtonClick(String action) {
		if(action.equalsIgnoreCase(AppPromoteConstants.ACTION_RATING)) {
			if(AppPromote.getInstance(context).getPreferenceIntValue(AppPromoteConstants.RATE_REACTION) == 1) {
				AppPromote.getInstance(context).putPreferenceIntValue(AppPromoteConstants.RATE_REACTION, 2);
			}
		}
	}
}
