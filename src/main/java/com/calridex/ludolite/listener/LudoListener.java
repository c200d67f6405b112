/*
 * Declares a single no-argument callback for signalling that a game has ended.
 */
package com.calridex.ludolite.listener;

public interface LudoListener {

	public void gameOver();

}
