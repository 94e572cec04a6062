/*
 * Form variant for a banner picture. parseJson reads the picture URL, and downloadResources
 * fetches the picture and stores it as a JPEG in app-private storage under resource_<id>.dat.
 * isCached reports the form ready only when that URL is non-empty and the stored file exists.
 * deleteFiles removes both the serialized form file and the picture file, and copyFrom carries the
 * URL across when a saved instance is reloaded.
 */
package net.cyneza.credit.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.File;
import java.io.FileOutputStream;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.Logger;
import net.cyneza.credit.link.ImageLoader;

import org.json.JSONObject;

public final class BannerForm extends Form {
	private static final String TAG = "------------->";
	/**
	 * Stays empty when the JSON lacks bannerPicUrl, because optString returns an empty string
	 * then; an empty URL makes both isCached and downloadResources return false.
	 */
	private String bannerUrl = "";

	public final String getResourceFileName() {
		return "resource_" + this.id + ".dat";
	}

	@Override
	protected final void copyFrom(Form form) {
		super.copyFrom(form);

		// The cast assumes load read back a BannerForm; a saved object of another subclass throws
		// ClassCastException here.
		BannerForm source = (BannerForm) form;

		this.bannerUrl = source.bannerUrl;
	}

	@Override
	public final boolean parseJson(JSONObject json) {
		if (super.parseJson(json) != true) {
			return false;
		}

		this.bannerUrl = json.optString("bannerPicUrl");

		return true;
	}

	@Override
	public final String getFileName() {
		return "form_" + this.id + ".dat";
	}

	@Override
	public final void deleteFiles() {
		super.deleteFiles();

		// 删除缓存文件
		{
			Context context = CreditManager.getInstance().getContext();
			context.deleteFile(getFileName());
			context.deleteFile(getResourceFileName());
		}
	}

	@Override
	public final int getType() {
		return 0;
	}

	@Override
	public final boolean isCached() {
		// 必须有banner文件
		if (this.bannerUrl != null && this.bannerUrl.length() > 0) {
			Context context = CreditManager.getInstance().getContext();

			String fileName = getResourceFileName();
			File file = context.getFileStreamPath(fileName);
			if (file.isFile() != true) {
				return false;
			}
		} else {
            return false;
        }
		return true;
	}

	@Override
	public final boolean downloadResources() {
		if (super.downloadResources() != true) {
			return false;
		}

		// 广告条图片下载
		if (this.bannerUrl == null || this.bannerUrl.length() <= 0) {
			return false;
		} else {
			Bitmap image = ImageLoader.loadBitmap(this.bannerUrl);
			if (image == null) {
				return false;
			}

			try (FileOutputStream out = CreditManager.getInstance().getContext().openFileOutput(getResourceFileName(), Activity.MODE_PRIVATE)) {
				// Quality 100 is the highest JPEG setting; a failure while writing is logged with
				// the form id and makes the download count as failed.
				image.compress(CompressFormat.JPEG, 100, out);
				out.flush();
			} catch (Exception ex) {
				ex.printStackTrace();
				Logger.log(TAG, "[MyFormElementImage]loadResourceL() formId=" + this.id + " failed:" + ex);
				return false;
			}
		}
		return true;

	}
}
