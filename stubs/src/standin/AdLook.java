// Part of the ad SDK stand-ins: the one look that their plain ad views and interstitial dialogs
// share, black text on a light background, naming the ad that was asked for.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdLook {

	private AdLook() {
	}

	public static void style(TextView view, int padding) {
		view.setBackgroundColor(0xFFEEEEEE);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding, padding, padding, padding);
	}

	/** A dialog whose content is the given text; the caller shows it. */
	public static Dialog dialog(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		style(view, 32);
		Dialog dialog = new Dialog(context);
		dialog.setContentView(view);
		return dialog;
	}
}
