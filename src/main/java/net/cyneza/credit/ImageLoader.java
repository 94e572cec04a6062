/*
 * Decodes bitmaps from class-path resources under "images/", resolved against this class's
 * package, using BitmapFactory. Any failure, including a missing resource, is printed and yields
 * null. getInstance lazily creates a shared object, but loadBitmap is static and needs no
 * instance.
 */
package net.cyneza.credit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ImageLoader {
	private final String defaultImageName = "android.PNG";
	private Bitmap bitmap = null;
	private static ImageLoader instance = null;

	public ImageLoader() {
	}

	//获取单例
	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				instance = new ImageLoader();
			}
		}
		return instance;
	}

	public static Bitmap loadBitmap(String name) {
		Bitmap bitmap = null;
		try {

			// A relative name resolves under the class's package, so "x.png" is looked up as
			// net/cyneza/credit/images/x.png; a missing resource gives a null URL and the call
			// throws inside the try.
			InputStream in = ImageLoader.class.getResource("images/" + name).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
