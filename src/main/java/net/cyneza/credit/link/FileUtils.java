/*
 * Static helpers for the SDK's files. APKs go to a download folder on external storage, named
 * after the URL's last path segment. Push-ad images are cached as PNGs in the app's cache
 * directory, named by a hash of their URL. downloadToFile streams a URL to a file and reports
 * progress through a Handler. setAppContext must run before loadImage or saveImage, because they
 * need the context's cache directory.
 */
package net.cyneza.credit.link;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

import net.cyneza.credit.core.Logger;
import net.cyneza.credit.model.AppInfo;

/**
 * Files of the SDK: downloaded apps and updates, and the push-ad image cache.
 */
public final class FileUtils {
	private static final String TAG = "------------->";
	private static Context appContext;

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static File getDownloadDir() {
		// mkdirs runs on every call; it creates the folder when it is missing and does nothing
		// when it exists.
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		dir.mkdirs();
		return dir;
	}

	/** The last part of the URL's path, without its query. */
	public static String getFileNameFromUrl(String url) {
		String name = Uri.parse(url).getLastPathSegment();
		// For example, a URL ending in /files/app.apk?v=2 gives app.apk. A URL with no path
		// segment falls back to its hashCode in hex. Two URLs with the same last segment map to
		// one file.
		return name == null || name.length() == 0 ? Integer.toHexString(url.hashCode()) : name;
	}

	public static File getApkFile(AppInfo app) {
		return new File(getDownloadDir(), getFileNameFromUrl(app.downloadUrl));
	}

	public static boolean isApkDownloaded(AppInfo app) {
		// Checks only that a plain file of that name exists in the download folder.
		return getApkFile(app).isFile();
	}

	/**
	 * Downloads the URL to the file, posting message 1 with the percent in arg1 as it goes and
	 * message 2 with the file when it is complete.
	 */
	public static boolean downloadToFile(String url, File file, Handler handler) {
		try {
			URLConnection connection = new URL(url).openConnection();
			// getContentLength is -1 when the server gives no length. Then the length check below
			// skips every progress message and only message 2 is sent.
			long length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			long done = 0;
			int percent = -1;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				// A message goes out only when the whole percent changes, so at most 101 are sent.
				// For a length of 8192 and 4096-byte reads, the percents sent are 50 and 100.
				if (length > 0 && (int) (done * 100 / length) != percent) {
					percent = (int) (done * 100 / length);
					handler.sendMessage(handler.obtainMessage(1, percent, 0));
				}
			}
			out.close();
			in.close();
			// Message 2 is sent after the close, so the file is complete when its handler reads
			// it.
			handler.sendMessage(handler.obtainMessage(2, file));
			return true;
		} catch (Exception e) {
			Logger.log(TAG, "[FileUtils] downloadToFile() failed: " + url + " " + e);
			return false;
		}
	}

	public static void runCommand(String[] command) {
		try {
			// waitFor blocks the calling thread until the process ends; failures are only logged.
			Runtime.getRuntime().exec(command).waitFor();
		} catch (Exception e) {
			Logger.log(TAG, "[FileUtils] runCommand() failed: " + e);
		}
	}

	private static File imageFile(String url) {
		// The name depends only on the URL's hashCode, so a given URL always maps to the same
		// cache file.
		return new File(appContext.getCacheDir(), "push_" + Integer.toHexString(url.hashCode()) + ".png");
	}

	/** The cached picture of the URL, or null. */
	public static Bitmap loadImage(String url) {
		File file = imageFile(url);
		// decodeFile can also return null when the cached file is not a picture.
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static void saveImage(Bitmap bitmap, String url) {
		try {
			OutputStream out = new FileOutputStream(imageFile(url));
			// PNG is lossless, so the quality of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			Logger.log(TAG, "[FileUtils] saveImage() failed: " + e);
		}
	}
}
