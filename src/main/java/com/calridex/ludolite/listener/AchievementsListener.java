/*
 * Declares achievement callbacks, each addressed by a string achievement id.
 */
package com.calridex.ludolite.listener;

public interface AchievementsListener {

	/**
	 * State comes back as an int, and the interface defines no values for it.
	 */
	public int getState(String achievementId);
    public void reveal(String achievementId);
    public void unlock(String achievementId, String category);
    public void increment(String achievementId, int steps);
    public int getCurrentSteps(String achievementId);
    public int getTotalSteps(String achievementId);
    
    
}
