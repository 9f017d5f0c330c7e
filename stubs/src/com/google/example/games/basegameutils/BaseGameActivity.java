// Stand-in for the BaseGameUtils helper (no registry serves it): only the members this app calls.
// There is no account here to refuse, so sign-in always succeeds.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

	private GoogleApiClient apiClient;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	protected GoogleApiClient getApiClient() {
		if (apiClient == null) {
			apiClient = new GoogleApiClient();
		}
		return apiClient;
	}

	protected void beginUserInitiatedSignIn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				onSignInSucceeded();
			}
		});
	}
}
