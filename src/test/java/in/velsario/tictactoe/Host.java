package in.velsario.tictactoe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velsario.apppromote.AppPromote;

import in.velsario.tictactoe.handler.ReferenceWrapper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part for the tests: each test starts as a new process would, and an activity
 * that a screen started is launched from its Intent, as Android does.
 */
public final class Host {

	private Host() {
	}

	/** Clears the static state that a new process of the app starts without. */
	public static void newProcess() throws Exception {
		setStatic(ReferenceWrapper.class, "referenceWrapper", null);
		setStatic(GameBoard.class, "playAgain", 0);
		AppPromote.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).finish();
		HomeScreen.oneplayergame = false;
		OptionScreen.isCustomBoard = false;
		OptionScreen.xsignin = false;
		OptionScreen.osignin = false;
		OptionScreen.isFirstSign = true;
		OptionScreen.isAdvancedMode = false;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Launches the activity that the given one started last; fails when it started none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Waits up to 10 s for the app's background threads to bring about what the test awaits. */
	public static void await(String what, BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
		}
	}
}
