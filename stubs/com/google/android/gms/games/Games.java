/*
 * Stand-in for Google Play games services (not the real library): the entry points to the
 * signed-in player's achievements and leaderboards, which live in memory for the process.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }
}
