/*
 * A clickable overlay drawn over banner content. It has a logo in the top-right corner, a
 * translucent green tint only while pressed, and a hidden dark layer holding a download button.
 * Taps on the frame and on the button go to two listener objects that are given this view.
 * closeAction holds the callback that BannerView stores here. Only the one-argument constructor
 * builds these children.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cyneza.credit.ImageLoader;
import net.cyneza.credit.model.AdData;

public class FrameView extends RelativeLayout {
	AdData ad;
	RelativeLayout overlay;
	private ImageButton downloadButton;
	private ImageView logoView;
	public Runnable closeAction;

	/**
	 * Field initializers run before the constructor body, so both listeners exist, each holding a
	 * reference to this view, before any child is created.
	 */
	private View.OnClickListener frameClickListener = new FrameActionListener(this);

	private View.OnClickListener downloadClickListener = new FrameCloseListener(this);

	private static final String separator = "------------->";

	public FrameView(Context context) {
		super(context);

		StateListDrawable sld = new StateListDrawable();
		Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(b);
		can.save();
		can.drawColor(Color.argb(68, 0, 255, 0));
		can.save();
		int enabledBorderColor = Color.argb(68, 0, 255, 0);
		int disabledBorderColor = Color.argb(0, 0, 0, 0);
		// A state list uses the first entry that matches, so the pressed entry must stay ahead of
		// the empty catch-all. An alpha of 68 out of 255 gives about a 27% green tint.
		sld.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
				new ColorDrawable(enabledBorderColor));
		sld.addState(new int[] {}, new ColorDrawable(disabledBorderColor));
		this.setBackgroundDrawable(sld);

		this.logoView = new ImageView(context);
		logoView.setScaleType(ImageView.ScaleType.CENTER);
		logoView.setImageBitmap(ImageLoader.getInstance().loadBitmap("logo_2.png"));

		RelativeLayout.LayoutParams lpLogo = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpLogo.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(logoView, lpLogo);
		this.setEnabled(true);

		this.setClickable(true);

		overlay = new RelativeLayout(context);
		RelativeLayout.LayoutParams lpOverlay = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		overlay.setLayoutParams(lpOverlay);
		// An alpha of 180 out of 255 makes this layer about 70% opaque black, dimming the content
		// while the overlay is visible.
		overlay.setBackgroundColor(Color.argb(180, 0, 0, 0));

		downloadButton = new ImageButton(context);
		Bitmap bmp = ImageLoader.getInstance().loadBitmap("down.png");
		downloadButton.setBackgroundDrawable(new BitmapDrawable(bmp));
		downloadButton.setOnClickListener(downloadClickListener);

		RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(220, 50);
		lpButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpButton.addRule(RelativeLayout.CENTER_VERTICAL);
		lpButton.bottomMargin = 20;
		downloadButton.setLayoutParams(lpButton);

		// GONE removes the overlay from layout and touch handling. Nothing in this class makes it
		// visible again.
		overlay.setVisibility(View.GONE);

		overlay.addView(downloadButton);

		this.addView(overlay);

		this.setOnClickListener(frameClickListener);
	}

	/**
	 * These constructors create no children, so overlay stays null and setEnabled(false) has
	 * nothing to hide.
	 */
	public FrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setAd(AdData ad) {
		this.ad = ad;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling hides the overlay, but enabling does not show it again.
		if (!enabled && overlay != null) {
			overlay.setVisibility(View.INVISIBLE);
		}
	}

}
