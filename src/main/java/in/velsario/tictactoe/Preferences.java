/*
 * Saves and reads one integer score in the private preferences file "Score" under the key "score".
 * Reading returns 0 when nothing has been saved.
 */
package in.velsario.tictactoe;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

	private static final String PREF_NAME = "Wordoku";
	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;

	public static void setPreferences(Context context, int score) {
		prefs = context.getSharedPreferences("Score", Context.MODE_PRIVATE);
		editor = prefs.edit();

		editor.putInt("score", score);

		// commit writes synchronously and returns whether it succeeded; the result is not used.
		editor.commit(); // commit changes
	}

	public static int getPreferences(Context context) {
		prefs = context.getSharedPreferences("Score", Context.MODE_PRIVATE);
		return prefs.getInt("score", 0);
	}
}
