/*
 * Drives the second half of a ScaleTransition. When the shrink starts, it makes fromView visible.
 * When the shrink ends, it hides fromView, shows toView and grows it about its center from 0 to
 * full size over the transition's duration of 1000 ms.
 */
package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ScaleTransitionListener implements Animation.AnimationListener {
	private ScaleTransition transition;

	ScaleTransitionListener(ScaleTransition transition) {
		this.transition = transition;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		transition.fromView.setVisibility(View.INVISIBLE);
		ScaleAnimation scaleSecond = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleSecond.setFillAfter(true);
		scaleSecond.setDuration(transition.duration);
		transition.toView.setVisibility(View.VISIBLE);
		transition.toView.setAnimation(scaleSecond);
		scaleSecond.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		transition.fromView.setVisibility(View.VISIBLE);
	}

}
