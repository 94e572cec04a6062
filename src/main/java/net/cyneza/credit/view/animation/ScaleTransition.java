/*
 * Zooms between two views: play attaches them with setupViews, then shrinks fromView about its
 * center from full size to nothing over 1000 ms. ScaleTransitionListener reads this class's
 * fromView, toView and duration to grow toView once the shrink ends, so these fields must be set
 * before the animation starts.
 */
package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class ScaleTransition extends BaseTransition implements Transition {
	View fromView;
	View toView;
	int duration;
	private Animation.AnimationListener listener = new ScaleTransitionListener(this);

	@Override
	public final void play(ViewGroup container, View fromView, View toView) {
		if (fromView == null || toView == null)
			return;

		this.fromView = fromView;
		this.toView = toView;
		this.duration = 1000;

		setupViews(container, fromView, toView);

		ScaleAnimation scaleFirst = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleFirst.setFillBefore(true);
		scaleFirst.setFillAfter(true);
		scaleFirst.setDuration(1000);
		fromView.setAnimation(scaleFirst);
		scaleFirst.setAnimationListener(this.listener);
		scaleFirst.start();
	}
}
