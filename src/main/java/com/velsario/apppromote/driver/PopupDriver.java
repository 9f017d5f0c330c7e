/*
 * Shows an AppPromoteData promotion as a simple AlertDialog with a title, the message and an icon
 * taken from image bytes or else a resource id. The positive button, labelled by action, closes
 * the dialog and opens the action URL; "Later" only closes it.
 */
package com.velsario.apppromote.driver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import com.velsario.apppromote.ds.AppPromoteConstants;
import com.velsario.apppromote.ds.AppPromoteData;

public class PopupDriver implements AppPromoteDriver {

	@Override
	public void execute(Context context, AppPromoteData appPromotionData) {
		showPopup(context, appPromotionData);
	}
	
	private void showPopup(Context context, AppPromoteData appPromotionData) {
		
		String buttonstring = getButtonText(appPromotionData.getAction());
		String title = appPromotionData.getTitle();
		String message = appPromotionData.getMessage();
		
		String laterbuttonstring = "Later";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		final String link = appPromotionData.getActionURL();
	
		// Final copy so the button listener can start the activity from this context.
		final Context cont = context;
		
		byte[] b = appPromotionData.getIconImage();
		
		// Icon bytes take priority; without them the resource icon id is used.
		if(b != null) {
			
			Bitmap icon = BitmapFactory.decodeByteArray(b, 0, b.length);
			
			BitmapDrawable bDrawable = new BitmapDrawable(icon);
			
			builder.setIcon(bDrawable);
			
		}
		else {
			builder.setIcon(appPromotionData.getIcon());
		}

		builder.setTitle(title);
		builder.setMessage(message)
		.setCancelable(true)
		.setPositiveButton(buttonstring,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Closes the dialog before the link is opened.
						dialog.cancel();
						Log.e("OPEN URL", "" + Uri.parse(link));
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(link));
						cont.startActivity(browserIntent);
					}
				})
		.setNegativeButton(laterbuttonstring,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
		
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
}
