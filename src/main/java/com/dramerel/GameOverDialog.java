/*
 * Keeps the pause dialog's positive button, which still calls onNewGame, and adds a negative
 * button whose click goes to onQuit, which the listener's contract defines as replaying this level
 * with full lives.
 */
package com.dramerel;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Shown when the last life is lost: a new game, or this level again with full lives.
 */
public class GameOverDialog extends PauseDialog {

	public GameOverDialog(Context context, GameOverListener listener) {
		super(context, listener);
		setTitle(R.string.game_over);
		setMessage(context.getString(R.string.game_over_message));
		setButton(BUTTON_NEGATIVE, context.getString(R.string.try_again), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_NEGATIVE) {
			listener.onQuit();
		} else {
			super.onClick(dialog, which);
		}
	}
}
