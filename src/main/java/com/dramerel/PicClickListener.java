/*
 * Uses activity.level as a one-based index into Backgrounds, so the level must lie between 1 and
 * the table's length. That picture is set on the picture layout, on the field's view background
 * and as the field's clip picture.
 */
package com.dramerel;

import android.view.View;

import com.dramerel.common.Backgrounds;

/**
 * A tap on the finished level's picture hides it and puts up the new level's picture.
 */
public class PicClickListener implements View.OnClickListener {
	private final DivideAndConquerActivity activity;

	public PicClickListener(DivideAndConquerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int picture = Backgrounds.backgrounds[activity.level - 1];
		activity.picLayout.setVisibility(View.GONE);
		activity.picLayout.setBackgroundResource(picture);
		activity.ballsView.setBackgroundResource(picture);
		activity.ballsView.setBackgroundRes(picture);
	}
}
