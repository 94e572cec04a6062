/*
 * A RelativeLayout that shows one banner ad at a time, built from a Form, and hides itself for
 * good once the stored score reaches the configured removal count. loadAd copies the Form into an
 * AdData according to its type code and builds a fresh view with BannerView.create. It keeps the
 * outgoing view in previousView and posts an AdRenderTask with the next transition from a rotator
 * that all AdView instances share. Size and position come from ScreenMetrics, not from the
 * parent's layout params. A BannerScheduler created in init is resumed and paused as the window's
 * visibility changes, so refreshes only run while the window is visible.
 */
package net.cyneza.credit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.ScoreStore;
import net.cyneza.credit.model.AdData;
import net.cyneza.credit.form.BannerForm;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.IconForm;
import net.cyneza.credit.form.ScreenMetrics;
import net.cyneza.credit.form.WebViewForm;
import net.cyneza.credit.view.BannerView;
import net.cyneza.credit.view.animation.Transition;

/**
 * 显示横幅广告的布局。
 */
public class AdView extends RelativeLayout {
	/**
	 * Log标识的前缀。
	 */
	private static final String TAG = "------------->";

	private BannerScheduler scheduler;

	View bannerView;

	View previousView;

	AdHolder holder;

	/**
	 * Static, so every AdView draws transitions from the same rotation sequence.
	 */
	private static AdStyleRotator sPool = new AdStyleRotator();

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scheduler = new BannerScheduler(this);
		// Starts as an empty ImageView, so the first loadAd stores a non-null view in
		// previousView.
		bannerView = new ImageView(context);
	}

	public final void loadAd(Form source) {
		// 积分达到移除广告的数量时隐藏广告。
		boolean removed = AppConfig.eraseAdSwitch
				&& ScoreStore.getScores(this.getContext()) >= AppConfig.eraseAdCount;
		// GONE removes the view from layout entirely; nothing in this method sets it visible
		// again, so a later loadAd under the threshold does not reshow it.
		if (removed) {
			this.setVisibility(View.GONE);
		} else {
			AdData data = null;
			if (source != null) {
				data = new AdData();
				data.id = source.id;
				data.name = source.name;
				data.clickEffect = source.clickEffect;
				data.type = source.getType();
				data.mcpaPackageName = source.mcpaPackageName;
				// Type codes: 0 is a banner resource file, 1 an icon with subtitle, 2 a web URL;
				// any other code keeps only the common fields. The casts assume getType matches
				// the concrete Form subclass, otherwise a ClassCastException is thrown.
				switch (data.type) {
				case 0:
					data.bannerPath = ((BannerForm) source).getResourceFileName();
					break;
				case 1:
					data.iconPath = ((IconForm) source).getIconPath();
					data.subtitle = ((IconForm) source).subtitle;
					break;
				case 2:
					data.url = ((WebViewForm) source).getUrl();
					break;
				default:
				}
			}

			// A null source leaves data null, so the current banner stays in place.
			if (data != null) {
				previousView = bannerView;
				bannerView = BannerView.create(getContext(), data);
				bannerView.setEnabled(true);
				bannerView.setClickable(true);
				((BannerView) bannerView).setDismissAction(new AdOpenTask(this,
						data));
				if (bannerView != null) {
					Transition t = sPool.nextStyle();
					// Posting defers the render to the view's message queue, so it runs on the UI
					// thread after loadAd returns.
					this.post(new AdRenderTask(this, t, this));
				}
			}
		}
	}

	/*
	 * 在父布局中水平居中，并使用固定的广告尺寸。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int adHeight = ScreenMetrics.getDensityBucket();
		final int adWidth = ScreenMetrics.getMinSide();
		final int parentWidth = ((ViewGroup) this.getParent()).getWidth();
		// Centers horizontally: with a parent 720 wide and an ad 480 wide, x is 120 and the bounds
		// run from 120 to 600. The passed l, r and b are ignored, and the parent must be a
		// ViewGroup.
		final int x = (parentWidth - adWidth) / 2;

		super.onLayout(true, x, t, x + adWidth, t + adHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int pixelHeight = ScreenMetrics.getDensityBucket();
		final int pixelWidth = ScreenMetrics.getMinSide();
		// AT_MOST caps the measured size at the ScreenMetrics values while still letting the
		// content come out smaller.
		super.onMeasure(MeasureSpec.makeMeasureSpec(pixelWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(pixelHeight, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Only visible windows resume the scheduler; INVISIBLE and GONE both pause it, which also
		// closes the open impression record.
		switch (visibility) {
		case View.VISIBLE:
			scheduler.resume();
			break;
		case View.INVISIBLE:
		case View.GONE:
			scheduler.pause();
			break;
		default:
		}
	}
}
