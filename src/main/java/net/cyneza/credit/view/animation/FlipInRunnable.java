/*
 * Second half of a FlipTransition: it hides fromView, shows and focuses toView, and turns the
 * container from -90 to 0 degrees around its center. The turn takes half the transition's
 * duration, which is 500 ms for the 1000 ms set by play.
 */
package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class FlipInRunnable implements Runnable {
	private FlipTransition transition;

	FlipInRunnable(FlipTransition transition) {
		this.transition = transition;
	}

	@Override
	public void run() {
		// 计算中心点
		final float centerX = transition.container.getWidth() / 2.0f;
		final float centerY = transition.container.getHeight() / 2.0f;
		FlipAnimation rotation = new FlipAnimation(-90, 0, centerX, centerY,
				false);
		transition.fromView.setVisibility(View.GONE);
		transition.toView.setVisibility(View.VISIBLE);
		transition.toView.requestFocus();
		rotation.setDuration(transition.duration / 2);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		transition.container.startAnimation(rotation);
	}
}
