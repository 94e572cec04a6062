/*
 * Slides one page out of a container while the next slides in, as a one-second page transition.
 * play empties the container, re-parents both views into it full size, and picks per-axis offsets
 * from the direction code given to the constructor. It then runs two translate animations at once:
 * the outgoing view moves away from its place, and the incoming view moves from the opposite side
 * into place.
 */
package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 幻灯过场动画
 * 
 */
public final class SlideTransition implements Transition {
	/**
	 * Offset set chosen in play; only 513 to 516 cause movement, and any other value gives
	 * all-zero offsets.
	 */
	private int direction;

	/**
	 * 构造方法，需要指定过场动画滑动的方向
	 * 
	 * @param direction
	 *            方向代码（513 - 516）
	 */
	public SlideTransition(int direction) {
		this.direction = direction;
	}

	@Override
	public final void play(ViewGroup pageContainer, View fromView, View toView) {
		if (fromView != null && toView != null) {
			if (fromView != null && toView != null) {
				// Clearing first leaves only these two views, so stale pages from earlier
				// transitions are dropped.
				pageContainer.removeAllViews();

				fromView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
				if (fromView.getParent() != null
						&& fromView.getParent() != pageContainer) {
					((ViewGroup) fromView.getParent()).removeView(fromView);
				}
				if (fromView.getParent() == null) {
					pageContainer.addView(fromView);
				}

				toView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
				if (toView.getParent() != null
						&& toView.getParent() != pageContainer) {
					((ViewGroup) toView.getParent()).removeView(toView);
				}
				if (toView.getParent() == null) {
					// fromView was added first, so toView comes later in child order and draws on
					// top of it.
					pageContainer.addView(toView);
				}
			}

			// 数值均相对于父容器的尺寸
			float fromViewToX = 1.0f;
			float toViewFromY;
			float toViewFromX;
			float fromViewToY;
			// For example, 513 starts toView one width to the right (X=1) and ends fromView at -1,
			// so both pages move left together.
			switch (direction) {
			case 513:
				toViewFromY = 0;
				toViewFromX = 1;
				fromViewToY = 0;
				fromViewToX = -1;
				break;
			case 514:
				toViewFromY = 0;
				toViewFromX = -1;
				fromViewToY = 0;
				break;
			case 515:
				toViewFromY = 1;
				toViewFromX = 0;
				fromViewToY = -1;
				fromViewToX = 0;
				break;
			case 516:
				toViewFromY = -1;
				toViewFromX = 0;
				fromViewToY = 1;
				fromViewToX = 0;
				break;
			default:
				toViewFromY = 0;
				toViewFromX = 0;
				fromViewToY = 0;
				fromViewToX = 0;
				break;
			}

			TranslateAnimation fromAni = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, fromViewToX,
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, fromViewToY);
			fromAni.setDuration(1000);
			fromAni.setInterpolator(new AccelerateDecelerateInterpolator());
			// Fill-after keeps each view at its final offset once the second has elapsed, rather
			// than snapping back.
			fromAni.setFillAfter(true);
			fromView.setAnimation(fromAni);
			fromAni.start();

			TranslateAnimation toAni = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, toViewFromX,
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, toViewFromY,
					TranslateAnimation.RELATIVE_TO_PARENT, 0);
			toAni.setDuration(1000);
			toAni.setInterpolator(new AccelerateDecelerateInterpolator());
			toAni.setFillAfter(true);
			toView.setAnimation(toAni);
			toAni.start();
		}
	}
}
