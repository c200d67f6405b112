/*
 * Stand-in for Google Play games services (not the real library): one achievement of the
 * signed-in player as the service holds it.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 1;
    public static final int STATE_REVEALED = 2;
    public static final int STATE_HIDDEN = 3;

    final String achievementId;
    int state = STATE_HIDDEN;
    int currentSteps;
    int totalSteps;

    Achievement(String achievementId) {
        this.achievementId = achievementId;
    }

    Achievement(Achievement other) {
        this(other.achievementId);
        state = other.state;
        currentSteps = other.currentSteps;
        totalSteps = other.totalSteps;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getState() {
        return state;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }
}
