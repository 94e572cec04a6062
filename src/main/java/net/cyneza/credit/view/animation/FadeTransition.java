/*
 * Cross-fades two views: play clears the container and attaches both views full-size, adding
 * toView last so it draws on top. It then fades fromView out and toView in at the same time over
 * 1000 ms. Both fades keep their end state, which leaves fromView transparent and toView opaque.
 */
package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

public final class FadeTransition implements Transition {

	@Override
	public final void play(ViewGroup container, View fromView, View toView) {
		// Null views return at once, before the container is cleared.
		if (fromView == null || toView == null)
			return;
		if (fromView != null && toView != null) {
			container.removeAllViews();

			// Attach the fromView view.
			fromView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			// Detaches the view from any other parent, because a view can belong to only one
			// ViewGroup.
			if (fromView.getParent() != null
					&& fromView.getParent() != container) {
				((ViewGroup) fromView.getParent()).removeView(fromView);
			}
			if (fromView.getParent() == null) {
				container.addView(fromView);
			}
			// Attach the toView view.
			toView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			if (toView.getParent() != null && toView.getParent() != container) {
				((ViewGroup) toView.getParent()).removeView(toView);
			}
			if (toView.getParent() == null) {
				container.addView(toView);
			}
		}

		// Both fades share the same accelerate-decelerate curve and duration. At 500 ms, for
		// example, the curve gives 0.5, so each view is at half opacity.
		AlphaAnimation faceOutAlphaAnimation = new AlphaAnimation(1f, 0f);
		AlphaAnimation faceInAlphaAnimation = new AlphaAnimation(0f, 1f);
		faceOutAlphaAnimation.setDuration(1000);
		faceOutAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		faceOutAlphaAnimation.setFillAfter(true);
		fromView.setAnimation(faceOutAlphaAnimation);
		faceOutAlphaAnimation.start();

		faceInAlphaAnimation.setDuration(1000);
		faceInAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		faceInAlphaAnimation.setFillAfter(true);
		toView.setAnimation(faceInAlphaAnimation);
		faceInAlphaAnimation.start();
	}
}
