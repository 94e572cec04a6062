package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.Logger;
import net.cyneza.credit.model.AdData;

/**
 * Builds a banner row with an icon, a one-line title and a MarqueeView subtitle over a drawn gray
 * gradient, filled from an AdData by the static create factory. The constructor positions the
 * three children with RelativeLayout rules tied to fixed ids. create then loads the icon from a
 * private file, sets both texts and restarts the scrolling. The whole view listens to its own
 * clicks.
 */
public class TextAdView extends RelativeLayout implements View.OnClickListener {
	/**
	 * TAG用于Log输出
	 */
	private static final String logTag = "------------->";

	/**
	 * 广告图标资源
	 */
	private Bitmap icon;
	/**
	 * 广告数据
	 */
	private AdData adData;

	private ImageView iconView;

	private TextView titleView;

	private MarqueeView marqueeView;

	/**
	 * 私有构造方法
	 */
	private TextAdView(Context context) {
		super(context);
		// 设置渐变背景
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		int[] colors = { 0xffa7a7a7, 0xff030303 };
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, 100,
				colors, null, Shader.TileMode.REPEAT);
		Paint paint = new Paint();
		paint.setShader(linearGradient);
		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		canvas.drawRect(new Rect(0, 0, 100, 100), paint);
		canvas.restore();
		this.setBackgroundDrawable(new BitmapDrawable(bitmap));

		// 添加图标组件
		this.iconView = new ImageView(this.getContext());
		// Fixed ids let the title and the marquee place themselves with RIGHT_OF, ALIGN_LEFT and
		// BELOW rules.
		this.iconView.setId(0x101);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				50, 50);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.leftMargin = 10;

		this.addView(iconView, iconParams);

		// 添加标题组件
		this.titleView = new TextView(this.getContext());
		this.titleView.setId(0x102);
		this.titleView.setTextColor(Color.WHITE);
		this.titleView.setTextSize(15);
		this.titleView.setSingleLine(true);
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textParams.setMargins(10, 10, 10, 5);
		// Replaces the top margin of 10 set just above, so the margins end as 10, 2, 10, 5.
		textParams.topMargin = 2;
		this.addView(titleView, textParams);

		// 添加滚动组件
		this.marqueeView = new MarqueeView(this.getContext());
		this.marqueeView.setId(0x103);
		RelativeLayout.LayoutParams marqueeParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		marqueeParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
		marqueeParams.addRule(RelativeLayout.BELOW, titleView.getId());
		marqueeParams.leftMargin = 10;
		this.addView(marqueeView, marqueeParams);

		// Started here before any text exists; create starts it again after the text is set.
		this.marqueeView.startScrolling();

		this.setOnClickListener(this);
	}

	/**
	 * 工厂方法
	 */
	public static TextAdView create(Context context, AdData ad) {
		// Stays null and is returned as null when ad is null.
		TextAdView adView = null;
		if (ad != null) {
			adView = new TextAdView(context);
			adView.adData = ad;
			if (ad.iconPath != null && ad.iconPath.length() > 0) {
				try {
					// The icon path names a file in the app's private storage, opened through
					// CreditManager's context. Any failure is logged and leaves icon null, so the
					// icon view stays empty.
					FileInputStream fis = CreditManager.getInstance()
							.getContext().openFileInput(ad.iconPath);
					adView.icon = BitmapFactory.decodeStream(fis);
					fis.close();
				} catch (Exception e) {
					Logger.log(logTag, "[TextAdView] setData() failed! iconUrl="
							+ ad.iconPath + " !" + e);
				}
			}
			if (adView.icon != null) {
				adView.iconView.setImageBitmap(adView.icon);
			}

			adView.marqueeView.setMarqueeText(ad.subtitle);

			adView.titleView.setText(ad.name);

			// startScrolling builds fresh animations, so both text copies restart with the 10000
			// ms offset counted from here.
			adView.marqueeView.startScrolling();
		}
		return adView;
	}

	@Override
	public void onClick(View view) {
	}
}
