/*
 * Animation listener tied to a RotateInTransition; it keeps that reference and ignores start,
 * repeat and end events.
 */
package net.cyneza.credit.view.animation;

import android.view.animation.Animation;

final class NoOpAnimationListener implements Animation.AnimationListener {
	private RotateInTransition transition;

	NoOpAnimationListener(RotateInTransition transition) {
		this.transition = transition;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
