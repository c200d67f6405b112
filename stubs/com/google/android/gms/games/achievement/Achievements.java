/*
 * Stand-in for Google Play games services (not the real library): the signed-in player's
 * achievements, kept in memory for the process. Calls made while signed out change nothing, and a
 * load then answers an empty list. The achievements screen is the service's own and is not
 * rebuilt: its intent only names it.
 *
 * TOTAL_STEPS stands for the game's configuration on the service: the total steps of each
 * incremental achievement, with placeholder values that rise tier by tier. The other achievements
 * are unlock-only and have no total.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public static class LoadAchievementsResult implements Result {
        private final DataBuffer<Achievement> achievements;

        LoadAchievementsResult(DataBuffer<Achievement> achievements) {
            this.achievements = achievements;
        }

        public DataBuffer<Achievement> getAchievements() {
            return achievements;
        }
    }

    private static final Object[][] TOTAL_STEPS = {
            {"achievement_explorer", 100}, {"achievement_promoter", 500}, {"achievement_traveller", 2000},
            {"achievement_torturer", 10}, {"achievement_slayer", 50}, {"achievement_annihilator", 200},
            {"achievement_snappy_sixer", 20}, {"achievement_hot_scorer", 100}, {"achievement_winner_winner", 400},
            {"achievement_champion", 5}, {"achievement_adventurer", 25}, {"achievement_real_hardcore", 100},
            {"achievement_dodger", 5}, {"achievement_assailable", 25}, {"achievement_immortal", 100}};

    private final Map<String, Achievement> store = new LinkedHashMap<>();

    public Achievements() {
        reset();
    }

    private Achievement find(String achievementId) {
        return store.computeIfAbsent(achievementId, Achievement::new);
    }

    /** Answers a copy of what the store holds now: every configured achievement and each one touched. */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        // While signed out, this stub answers an empty list; the real client throws
        // IllegalStateException when it is not connected.
        List<Achievement> copies = new ArrayList<>();
        if (client.isConnected()) {
            for (Achievement achievement : store.values()) {
                copies.add(new Achievement(achievement));
            }
        }
        return new PendingResult<>(new LoadAchievementsResult(new DataBuffer<>(copies)));
    }

    public void reveal(GoogleApiClient client, String achievementId) {
        // Like the other calls here, this is silently ignored while signed out, where the real
        // client throws IllegalStateException.
        if (client.isConnected() && find(achievementId).state == Achievement.STATE_HIDDEN) {
            find(achievementId).state = Achievement.STATE_REVEALED;
        }
    }

    public void unlock(GoogleApiClient client, String achievementId) {
        if (client.isConnected()) {
            find(achievementId).state = Achievement.STATE_UNLOCKED;
        }
    }

    /** Adds steps, and unlocks the achievement once they reach its total steps. */
    public void increment(GoogleApiClient client, String achievementId, int numSteps) {
        if (client.isConnected()) {
            Achievement achievement = find(achievementId);
            achievement.currentSteps += numSteps;
            if (achievement.totalSteps > 0 && achievement.currentSteps >= achievement.totalSteps) {
                achievement.currentSteps = achievement.totalSteps;
                achievement.state = Achievement.STATE_UNLOCKED;
            }
        }
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    /** Forgets every achievement's progress, as for a new player, and keeps the configuration. */
    public void reset() {
        store.clear();
        for (Object[] row : TOTAL_STEPS) {
            find((String) row[0]).totalSteps = (Integer) row[1];
        }
    }
}
