package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 翻转切换动画2
 * 
 */
public final class FlipTransition2 extends BaseTransition {
	private Animation.AnimationListener listener2 = new NoOpAnimationListener(this);

	@Override
	public final void play(ViewGroup pageContainer, View fromView, View toView) {
		if ((fromView == null) || (toView == null)) {
			return;
		}

		setupViews(pageContainer, fromView, toView);

		// The pivot is the view's centre in pixels; before layout the width and height are 0, so
		// it turns about the top-left corner.
		RotateAnimation rotateAnim = new RotateAnimation(-180F, 0F, toView
				.getWidth() / 2, toView.getHeight() / 2);
		// Type 1 is relative to self, so toView drops in from one of its own heights above.
		TranslateAnimation translateAnim = new TranslateAnimation(1, 0F, 1, 0F,
				1, -1, 1, 0);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(rotateAnim);
		animationSet.addAnimation(translateAnim);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setDuration(1000L);

		toView.setVisibility(View.VISIBLE);
		toView.setAnimation(animationSet);
		animationSet.start();
	}
}
