/*
 * Three states the field view switches between; frames run only while Bouncing.
 */
package com.dramerel;

/**
 * What the field does: balls move while Bouncing; Paused (menu, dialogs) holds them still;
 * PausedByUser holds them still until the player touches the field.
 */
public enum BallState {
	Bouncing, Paused, PausedByUser
}
