/*
 * Flips a container from one child to another in two halves. play attaches both views full-size at
 * the top left with toView hidden, then turns the container from 0 to 90 degrees in 500 ms. When
 * that turn ends, FlipTransitionListener posts FlipInRunnable, which swaps the views and turns
 * back from -90 to 0. The container, views and duration are package fields that those helpers
 * read.
 */
package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

public final class FlipTransition implements Transition {

	int duration;
	ViewGroup container;
	View fromView;
	View toView;

	@Override
	public final void play(ViewGroup container, View fromView, View toView) {
		if (fromView == null || toView == null) {
			return;
		}

		container.removeAllViews();

		// Attach the fromView view.
		fromView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		if (fromView.getParent() != null && fromView.getParent() != container) {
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
			// A newly added toView starts hidden so it cannot show before the flip; it is set to
			// GONE again below in every case.
			toView.setVisibility(View.INVISIBLE);
			container.addView(toView);
		}

		this.container = container;
		this.fromView = fromView;
		this.toView = toView;
		this.duration = 1000;

		fromView.setVisibility(View.VISIBLE);
		toView.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fromView
				.getLayoutParams();
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) toView
				.getLayoutParams();

		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// 计算中心点
		final float centerX = container.getWidth() / 2.0f;
		final float centerY = container.getHeight() / 2.0f;
		FlipAnimation rotation = new FlipAnimation(0, 90, centerX, centerY, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipTransitionListener(this));
		container.startAnimation(rotation);
	}
}
