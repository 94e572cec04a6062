/*
 * Downloads and decodes a picture from a URL in one blocking call. It closes the stream in all
 * cases and returns null on any failure.
 */
package net.cyneza.credit.link;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import net.cyneza.credit.core.Logger;

/**
 * Fetches pictures over HTTP: form banners and icons, push-ad images.
 */
public final class ImageLoader {

	/** The picture at the URL, or null when it cannot be had. */
	public static Bitmap loadBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream also returns null, without throwing, when the data is not a
				// picture.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.log("------------->", "[ImageLoader] loadBitmap() failed: " + url + " " + e);
			return null;
		}
	}
}
