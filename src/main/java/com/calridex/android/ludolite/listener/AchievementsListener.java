/*
 * Callback contract for unlocking, revealing and incrementing achievements, and for reading their
 * step counts and state.
 */
package com.calridex.android.ludolite.listener;

public interface AchievementsListener {
	public void unlock(String id, String type);
	public void reveal(String id);
	public void increment(String id, int value);
	public int getTotalSteps(String achievement);
	public int getCurrentSteps(String achievement);
	public int getState(String achievement);
}
