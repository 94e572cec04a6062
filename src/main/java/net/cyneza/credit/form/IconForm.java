/*
 * Icon form variant whose only resource is the icon handled by the base class. downloadResources
 * and deleteFiles defer to Form's type-1 branches, and deleteFiles also drops the serialized form
 * file.
 */
package net.cyneza.credit.form;

import android.content.Context;

import java.io.File;

import net.cyneza.credit.core.CreditManager;

import org.json.JSONObject;

public final class IconForm extends Form {
	private static final String TAG = "------------->";

	/**
	 * Returns the bare file name within app-private storage, not an absolute path.
	 */
	public final String getIconPath() {
		return getIconFileName();
	}

	@Override
	protected final void copyFrom(Form form) {
		super.copyFrom(form);
	}

	@Override
	public final boolean parseJson(JSONObject json) {
		if (super.parseJson(json) != true) {
			return false;
		}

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
		}
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final boolean isCached() {
		// 必须有图标文件
		if (this.iconUrl != null && this.iconUrl.length() > 0) {
			Context context = CreditManager.getInstance().getContext();

			String fileName = getIconFileName();
			File file = context.getFileStreamPath(fileName);
			if (file.isFile() != true) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean downloadResources() {
		if (super.downloadResources() != true) {
			return false;
		}

		return true;
	}
}
