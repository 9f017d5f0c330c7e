package in.velsario.tictactoe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * The win line that GameBoard lays over the board: a straight line of the given width and colour
 * between the two ends set by onDrawSelf, in the coordinates of the board's FrameLayout.
 */
public class MiddleLine extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float startX, startY, endX, endY;

	public MiddleLine(Context context, int lineWidth, int color) {
		super(context);
		paint.setStrokeWidth(lineWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(color);
	}

	public void onDrawSelf(int x1, int y1, int x2, int y2) {
		startX = x1;
		startY = y1;
		endX = x2;
		endY = y2;
		invalidate();
	}

	/**
	 * Shades the line from startColor at its first end to endColor at its second; call it after
	 * onDrawSelf.
	 */
	public void setGradient(int startColor, int endColor) {
		paint.setShader(new LinearGradient(startX, startY, endX, endY, startColor, endColor,
				Shader.TileMode.CLAMP));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawLine(startX, startY, endX, endY, paint);
	}
}
