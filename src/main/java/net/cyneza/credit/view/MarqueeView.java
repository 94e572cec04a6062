/*
 * Scrolls one line of text sideways using two identical single-line TextViews that are animated
 * together. The first copy slides out to the left while the second slides in from the right.
 * setMarqueeText fills both copies, and startScrolling must be called to start the motion.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MarqueeView extends RelativeLayout {
	private TextView firstText;
	private TextView secondText;

	private String text;
	private int startDelay = 2000;
	private int scrollDuration = 8000;

	public MarqueeView(Context context) {
		super(context);
		initViews();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		this.setClipToPadding(false);
		// Children are not clipped, so a copy shifted a full parent width sideways is still drawn.
		this.setClipChildren(false);

		this.firstText = new TextView(getContext());
		this.firstText.setTextColor(0xffcccccc);
		this.firstText.setTextSize(15);
		this.firstText.setSingleLine(true);
		this.firstText.setEllipsize(TextUtils.TruncateAt.END);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(firstText, params);

		this.secondText = new TextView(getContext());
		this.secondText.setTextColor(0xffcccccc);
		this.secondText.setTextSize(15);
		this.secondText.setSingleLine(true);
		this.secondText.setEllipsize(TextUtils.TruncateAt.END);

		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(secondText, params2);
	}

	public final void startScrolling() {
		// Offsets are fractions of the parent width. For a 300 px parent the first copy moves from
		// 0 to -300 px over scrollDuration, which is 8000 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(this.scrollDuration);
		animation.setFillBefore(true);
		animation.setFillAfter(true);
		// Thirty repeats give 31 passes in all, and the first pass starts 10000 ms after the call.
		// Fill before and after hold the start position during the wait and the end position after
		// the last pass.
		animation.setRepeatCount(30);
		animation.setStartOffset(10000);
		firstText.startAnimation(animation);

		// The second copy runs from one parent width to the right back to 0 with the same timing,
		// so it arrives in place exactly as the first copy leaves.
		TranslateAnimation secondAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0.0f);
		secondAnimation.setDuration(this.scrollDuration);
		secondAnimation.setFillBefore(true);
		secondAnimation.setFillAfter(true);
		secondAnimation.setRepeatCount(30);
		secondAnimation.setStartOffset(10000);
		secondText.startAnimation(secondAnimation);

	}

	/**
	 * Both copies get the same text; a running animation is not restarted.
	 */
	public final void setMarqueeText(String marqueeText) {
		this.text = marqueeText;
		firstText.setText(marqueeText);
		secondText.setText(marqueeText);
	}
}
