/*
 * Stand-in for Google Play games services (not the real library): one leaderboard with its
 * variants. The stand-in keeps only the public all-time variant.
 */
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class Leaderboard {
    private final String leaderboardId;
    private final ArrayList<LeaderboardVariant> variants = new ArrayList<>();

    Leaderboard(String leaderboardId, long bestScore) {
        this.leaderboardId = leaderboardId;
        variants.add(new LeaderboardVariant(LeaderboardVariant.COLLECTION_PUBLIC,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, bestScore));
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public ArrayList<LeaderboardVariant> getVariants() {
        return variants;
    }
}
