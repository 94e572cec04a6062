/*
 * Shows a pushed ad as a system notification. execute stores the ad and loads its icon bitmap,
 * first from the local cache, otherwise from the network and then caches it. It then hands itself
 * to CreditManager.dispatchCallback with a PushAdCallback, which later calls showNotification.
 * showNotification builds the text from the ad, picks the click target by whether the credit
 * service is running and a click URI exists, and puts the bitmap into the first ImageView found in
 * the notification's layout.
 */
package net.cyneza.credit.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.cyneza.credit.CynezaCreditService;
import net.cyneza.credit.CynezaWebViewActivity;
import net.cyneza.credit.core.AppConfig;
import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.Logger;
import net.cyneza.credit.link.FileUtils;
import net.cyneza.credit.link.ImageLoader;
import net.cyneza.credit.model.PushAd;

public final class PushAdCommand {
	private static final String logTag = "------------->";
	private Context context;

	private NotificationManager notificationManager;
	private Bitmap bitmap = null;

	protected PushAd ad;

	public PushAdCommand(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Any failure returns null, and the notification then keeps its default layout image.
	 */
	private static Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			bitmap = FileUtils.loadImage(url);
			if (bitmap == null) {
				bitmap = ImageLoader.loadBitmap(url);
				if (bitmap != null)
					FileUtils.saveImage(bitmap, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public Void execute(PushAd ad) {

		this.ad = ad;

		try {
			bitmap = loadBitmap(ad.iconUrl);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(logTag, "[PushAdCommand] getbitmap() failed");

		}

		// The icon is loaded before dispatch so that showNotification finds it in the bitmap
		// field.
		CreditManager.getInstance().dispatchCallback(new PushAdCallback(this),
				this);

		return null;
	}

	// Depth-first search, last child first, for the first ImageView
	private ImageView findImageView(View root) {
		if (root instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) root;
			// Children are scanned from last to first, and a nested ViewGroup is searched fully
			// before its earlier siblings.
			for (int i = vg.getChildCount(); i > 0; --i) {
				View child = vg.getChildAt(i - 1);
				ImageView candit = findImageView(child);
				if (candit != null) {
					return candit;
				}
			}
		} else if (root instanceof ImageView) {
			return (ImageView) root;
		}
		return null;
	}

	protected Void showNotification(PushAd ad) {
		try {
			Notification n = new Notification(
					AppConfig.notificationIcon, ad.subtitle,
					System.currentTimeMillis());

			n.flags |= Notification.FLAG_AUTO_CANCEL;
			if (ad.playSound) {
				n.defaults |= Notification.DEFAULT_SOUND;
			}

			String title = ad.title;
			String text = ad.subtitle;

			Intent intent;
			int flags = PendingIntent.FLAG_CANCEL_CURRENT
					| PendingIntent.FLAG_UPDATE_CURRENT;
			PendingIntent contentIntent;
			CynezaCreditService service = CynezaCreditService.getInstance();
			// With the service running, a click delivers the ad's URI to CynezaCreditService;
			// without it, the URI opens CynezaWebViewActivity with trigger type 3.
			if (service != null && ad.clickEffect != null) {
				intent = new Intent(context, CynezaCreditService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData(Uri.parse(ad.clickEffect));
				contentIntent = PendingIntent.getService(context, 0, intent,
						flags);
			} else if (ad.clickEffect != null) {
				intent = new Intent(context, CynezaWebViewActivity.class);
				intent.putExtra("activity_triggertype", 3);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// setFlags replaces the flag added just above, leaving NEW_TASK together with
				// CLEAR_TOP.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData(Uri.parse(ad.clickEffect));
				contentIntent = PendingIntent.getActivity(context, 0, intent,
						flags);
			} else {
				// 都没有
				intent = new Intent();
				// Without a click URI, the notification gets an empty intent with no flags.
				contentIntent = PendingIntent.getActivity(context, 0, intent,
						0);
			}

			n.setLatestEventInfo(context, title, text, contentIntent);

			// setLatestEventInfo runs first because it creates contentView, whose layout is
			// inflated here only to find the ImageView's id.
			if (bitmap != null) {
				ImageView imageView = findImageView(View.inflate(context,
						n.contentView.getLayoutId(), null));

				n.contentView.setImageViewBitmap(imageView.getId(), bitmap);
			}
			// The id comes from the ad key's hash, so the same ad replaces its earlier
			// notification while different ads stack.
			int id = ad.adKey.hashCode();

			notificationManager.notify(id, n);

		} catch (Exception e) {
			// Any exception is logged, and the notification is not posted.
			Logger.log(logTag, "[PushAdCommand] showNotification() failed: " + e);
		}
		return null;
	}
}
