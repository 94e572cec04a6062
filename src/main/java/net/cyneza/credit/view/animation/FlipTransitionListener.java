/*
 * Joins the two halves of a FlipTransition. When the first turn ends, it posts a FlipInRunnable to
 * the container's queue, so the swap and the second turn run after this callback returns.
 */
package net.cyneza.credit.view.animation;

import android.view.animation.Animation;

final class FlipTransitionListener implements Animation.AnimationListener {
	private FlipTransition transition;

	FlipTransitionListener(FlipTransition transition) {
		this.transition = transition;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		transition.container.post(new FlipInRunnable(transition));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
