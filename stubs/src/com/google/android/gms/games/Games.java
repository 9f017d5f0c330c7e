// Stand-in for Google Play games services (no registry serves it): only the members this app calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	private Games() {
	}

	public static class Leaderboards {

		private Leaderboards() {
		}

		/** Keeps the highest score submitted for the board. */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = client.bestScores.get(leaderboardId);
			if (best == null || score > best.longValue()) {
				client.bestScores.put(leaderboardId, Long.valueOf(score));
			}
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD");
			intent.putExtra("leaderboard_id", leaderboardId);
			Long best = client.bestScores.get(leaderboardId);
			if (best != null) {
				intent.putExtra("best_score", best.longValue());
			}
			return intent;
		}
	}
}
