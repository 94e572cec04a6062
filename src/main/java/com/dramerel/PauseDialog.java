/*
 * The dialog is its own click listener: the positive button, and any button a subclass adds
 * without overriding onClick, calls onNewGame; GameOverDialog relies on this for its new-game
 * choice.
 */
package com.dramerel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The welcome and pause dialog: starts a new game.
 */
public class PauseDialog extends AlertDialog implements DialogInterface.OnClickListener {
	protected final GameOverListener listener;

	public PauseDialog(Context context, GameOverListener listener) {
		super(context);
		this.listener = listener;
		setTitle(R.string.app_name);
		setMessage(context.getString(R.string.pause_message));
		setButton(BUTTON_POSITIVE, context.getString(R.string.newgame), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onNewGame();
	}
}
