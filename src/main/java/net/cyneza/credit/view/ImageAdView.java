/*
 * A banner whose whole area shows one image. create loads the file named by the ad from the app's
 * private storage. Each layout pass then redraws that image scaled to the current size and sets
 * the result as the background. If loading fails, the view is still returned, just without an
 * image.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import java.io.FileInputStream;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.Logger;
import net.cyneza.credit.model.AdData;

public class ImageAdView extends RelativeLayout {

	private static final String tag = "------------->";

	private Bitmap bitmap;

	private AdData ad;

	private ImageAdView(Context con) {
		super(con);
	}

	/**
	 * 创建小图广告
	 */
	public static ImageAdView create(Context context, AdData ad) {
		ImageAdView banner = null;
		if (ad != null) {
			banner = new ImageAdView(context);
			
			banner.ad = ad;
			
			if (ad.bannerPath != null && ad.bannerPath.length() > 0 && banner.bitmap == null) {
				try {
					// openFileInput takes a bare file name inside the app's private files
					// directory. A name containing a path separator throws, and the error is
					// logged below.
					FileInputStream fis = CreditManager.getInstance().getContext().openFileInput(ad.bannerPath);
					// decodeStream returns null for data it cannot decode, which leaves bitmap
					// null so onLayout draws nothing.
					banner.bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
				} catch (Exception ex) {
					Logger.log(tag, "[ImageAdView] setData() failed!"
							+ " bannerPicUrl=" + ad.bannerPath + " !" + ex);
				}
			}
		}
		return banner;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (this.bitmap != null && right > left && bottom > top) {
			Paint paint = new Paint(); // 绘图面板
			paint.setAntiAlias(true); // 消除锯齿
			paint.setDither(true);
			paint.setColor(Color.WHITE);

			Rect rectBitmap = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap
					.getHeight());
			// The source is stretched to the view's size without keeping its aspect ratio. For
			// example, a 480 by 75 image in a 320 by 100 view is scaled by 2/3 horizontally and
			// 4/3 vertically.
			Rect rect = new Rect(0, 0, right-left, bottom-top);

			// Only laid out at a real size: a zero width or height would make createBitmap throw.
			Bitmap target = Bitmap.createBitmap(right-left, bottom-top,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(target); // 创建画板

			canvas.save();
			// With both corner radii zero, this draws a plain white rectangle over the whole
			// target, which serves as the mask for the SRC_IN draw below.
			canvas.drawRoundRect(new RectF(rect), 0, 0, paint); // 画出ROUND矩形

			// 设置相交模式
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(this.bitmap, rectBitmap, rect, paint);
			canvas.restore();
			this.setBackgroundDrawable(new BitmapDrawable(target));
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
}
