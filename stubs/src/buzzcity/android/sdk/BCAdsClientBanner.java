// Stand-in for the BuzzCity SDK (no registry serves it): only the members this app calls.
// getGraphicalAd puts a placeholder image saying "BuzzCity" in the view.
package buzzcity.android.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

public class BCAdsClientBanner {

	private final int partnerId;
	private int width = 320;
	private int height = 50;

	public BCAdsClientBanner(int partnerId, String channel, String size, Activity activity) {
		this.partnerId = partnerId;
		// size is "<width>x<height>", e.g. "320x50"
		if (size != null) {
			String[] parts = size.split("x");
			try {
				if (parts.length == 2) {
					width = Integer.parseInt(parts[0].trim());
					height = Integer.parseInt(parts[1].trim());
				}
			} catch (NumberFormatException e) {
				width = 320;
				height = 50;
			}
		}
	}

	public void getGraphicalAd(ImageView view) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xFFEEEEEE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(height / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("BuzzCity", width / 2f, height * 0.65f, paint);
		view.setImageBitmap(bitmap);
		view.setContentDescription("BuzzCity ad, partner " + partnerId);
	}
}
