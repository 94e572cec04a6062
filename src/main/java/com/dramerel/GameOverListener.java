package com.dramerel;

/**
 * The choices of the pause and game-over dialogs.
 */
public interface GameOverListener {
	/** Starts again at level 1. */
	void onNewGame();

	/** Plays the current level again with full lives. */
	void onQuit();
}
