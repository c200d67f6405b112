/*
 * Stand-in for Google Play games services (not the real library): the signed-in player's best
 * score on each leaderboard, kept in memory for the process. Calls made while signed out change
 * nothing, and a load then answers an empty list. The leaderboard screen is the service's own and
 * is not rebuilt: its intent only names it.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public static class LeaderboardMetadataResult implements Result {
        private final DataBuffer<Leaderboard> leaderboards;

        LeaderboardMetadataResult(DataBuffer<Leaderboard> leaderboards) {
            this.leaderboards = leaderboards;
        }

        public DataBuffer<Leaderboard> getLeaderboards() {
            return leaderboards;
        }
    }

    private final Map<String, Long> bestScores = new LinkedHashMap<>();

    /** Keeps the score when it beats the player's best on that leaderboard. */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (client.isConnected()) {
            bestScores.merge(leaderboardId, score, Math::max);
        }
    }

    public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient client, boolean forceReload) {
        // This stub lists only leaderboards that already have a score; the real metadata lists
        // every configured leaderboard.
        List<Leaderboard> leaderboards = new ArrayList<>();
        // While signed out, this stub answers an empty list; the real client throws instead.
        if (client.isConnected()) {
            for (Map.Entry<String, Long> best : bestScores.entrySet()) {
                leaderboards.add(new Leaderboard(best.getKey(), best.getValue()));
            }
        }
        return new PendingResult<>(new LeaderboardMetadataResult(new DataBuffer<>(leaderboards)));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /** Forgets every score, as for a new player. */
    public void reset() {
        bestScores.clear();
    }
}
