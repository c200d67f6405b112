/*
 * Callbacks for starting and ending a game and for loading and closing the leaderboard and
 * achievements buffers.
 */
package com.calridex.android.ludolite.listener;

public interface LudoListener {
	public void newGame();
	public void loadLeaderboardBuffer();
	public void closeLeaderboardBuffer();
	public void loadAchievementsBuffer();
	public void closeAchievementsBuffer();
	public void gameOver();
}
