/*
 * Shared base for transitions: play does nothing here, and subclasses call setupViews to clear the
 * container and attach both views full-size before animating. The container and views are kept in
 * private fields, so subclasses hold their own references.
 */
package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class BaseTransition implements Transition {

	private Animation.AnimationListener listener = new BaseTransitionListener(this);
	private ViewGroup container;
	private View fromView;
	private View toView;

	@Override
	public void play(ViewGroup container, View fromView, View toView) {
	}

	protected final void setupViews(ViewGroup container, View fromView,
			View toView) {
		// With a null view nothing changes, not even the container.
		if (fromView == null || toView == null) {
			return;
		}
		container.removeAllViews();
		this.container = container;
		this.fromView = fromView;
		this.toView = toView;
		// Attach the fromView view.
		fromView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// A view still inside another parent is detached first, because a View can have only one
		// parent and addView throws otherwise.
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
			container.addView(toView);
		}
	}
}
