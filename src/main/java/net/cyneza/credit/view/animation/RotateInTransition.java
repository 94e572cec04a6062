/*
 * Plays a one-second transition in which toView is made visible, turns through half a circle and
 * slides into place. fromView is only passed to setupViews here.
 */
package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 翻转切换动画: toView turns in from upside down while it drops into place.
 */
public final class RotateInTransition extends BaseTransition {
	private Animation.AnimationListener listener = new NoOpAnimationListener(this);

	@Override
	public final void play(ViewGroup pageContainer, View fromView, View toView) {
		// If either view is missing, nothing happens, not even setupViews.
		if ((fromView == null) || (toView == null)) {
			return;
		}

		setupViews(pageContainer, fromView, toView);

		// The pivot is the view's centre in pixels; before layout the width and height are 0, so
		// it turns about the top-left corner.
		RotateAnimation rotateAnim = new RotateAnimation(-180F, 0F, toView
				.getWidth() / 2, toView.getHeight() / 2);
		// toView drops in from one of its own heights above.
		TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
				Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		// true makes both parts share the set's interpolator, so the single interpolator set below
		// drives the turn and the drop together.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(rotateAnim);
		animationSet.addAnimation(translateAnim);
		// Filling before and after keeps the start pose until the animation begins and the final
		// pose once it ends.
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setDuration(1000L);

		toView.setVisibility(View.VISIBLE);
		// setAnimation only attaches the set; start marks it to run from the next frame the view
		// draws.
		toView.setAnimation(animationSet);
		animationSet.start();
	}
}
