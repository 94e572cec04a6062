/*
 * Assembles a banner from a content layer at the bottom and a FrameView added after it, which
 * draws on top and receives touches first. create picks the content view from the ad type, and
 * setDismissAction passes a callback to that frame.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import net.cyneza.credit.model.AdData;

public class BannerView extends RelativeLayout {

	private AdData ad;
	private FrameView frame;
	private RelativeLayout contentLayout;


	public static BannerView create(Context context, AdData ad) {
		BannerView banner = new BannerView(context);
		// A null ad yields a banner holding only the empty frame, and the frame's ad is never set.
		if (ad != null) {
			banner.ad = ad;
			banner.frame.setAd(ad);
			ViewGroup content = null;
			// 0: 图片广告, 1: 文字广告, 2: 网页广告
			switch (ad.type) {
			case 0:
				content = ImageAdView.create(context, ad);				
				break;
			case 1:
				content = TextAdView.create(context, ad);
				break;
			case 2:
				// Web ads hide the frame, so taps reach the WebView instead of the frame's
				// listener.
				banner.frame.setVisibility(View.GONE);
				WebView web = new WebView(context);
				web.loadUrl(ad.url);
				content = web;
				break;
			default:
				break;
			}

			if (content != null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				banner.contentLayout.addView(content, lp);
			}
		}
		return banner;
	}

	private BannerView(Context con) {
		super(con);
		init(con);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views inflated from XML also go through init, so every constructor path gets the content
		// layer and the frame.
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context con) {
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		contentLayout = new RelativeLayout(con);
		this.addView(contentLayout, lp);
		frame = new FrameView(con);
		this.addView(frame, lp);
	}

	public final void setDismissAction(Runnable closeAction) {
		this.frame.closeAction = closeAction;
	}
}
