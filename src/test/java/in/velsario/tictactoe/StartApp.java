/*
 * Builds the launcher activity from the package manager's launch intent and waits out the splash
 * in real time. It then idles the main looper and launches the started Intent through Host.follow.
 * Finally it recursively prints the labels of the shown buttons and renders the decor view into an
 * ARGB bitmap saved as PNG.
 */
package in.velsario.tictactoe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInService;

/**
 * The start command (see README): does the host's part of starting the app and no more. It
 * launches the manifest's MAIN/LAUNCHER activity, lets the splash timer fire, launches the activity
 * the splash started, prints the home menu's buttons and writes target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInService.start();
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
		// and launch.getComponent() would then throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// A real-time sleep longer than the splash delay, which StartTest brackets between 1 s and
		// 3.6 s. The idle call then runs the work the timer posted.
		Thread.sleep(3500);
		ShadowLooper.idleMainLooper();
		Activity home = Host.follow(splash);
		System.out.println("Started " + home.getClass().getSimpleName() + "; its menu:");
		printButtons(home.getWindow().getDecorView());

		View screen = home.getWindow().getDecorView();
		// The size comes from the decor view as laid out by setup(). A zero width or height makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		// A relative path, resolved against the working directory. If target does not exist,
		// FileOutputStream throws FileNotFoundException.
		File png = new File("target/home-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + png.getAbsolutePath());
	}

	private static void printButtons(View view) {
		// isShown is false if any ancestor is hidden, so buttons inside a GONE layout are skipped.
		if (view instanceof Button && view.isShown()) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
