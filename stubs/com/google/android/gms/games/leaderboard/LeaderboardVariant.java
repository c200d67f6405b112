/*
 * Stand-in for Google Play games services (not the real library): one collection and time span
 * of a leaderboard, with the signed-in player's raw score in it.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardVariant {
    public static final int COLLECTION_PUBLIC = 0;
    public static final int TIME_SPAN_ALL_TIME = 2;

    private final int collection;
    private final int timeSpan;
    private final long rawPlayerScore;

    LeaderboardVariant(int collection, int timeSpan, long rawPlayerScore) {
        this.collection = collection;
        this.timeSpan = timeSpan;
        this.rawPlayerScore = rawPlayerScore;
    }

    public int getCollection() {
        return collection;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public long getRawPlayerScore() {
        return rawPlayerScore;
    }
}
