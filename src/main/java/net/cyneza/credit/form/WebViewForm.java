/*
 * Form variant that shows a web page. parseJson reads webviewUrl, getUrl appends a query string
 * built from RequestParams, and isCached always returns true because downloadResources stores no
 * files for this type.
 */
package net.cyneza.credit.form;

import android.content.Context;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.model.RequestParams;

import org.json.JSONObject;

public final class WebViewForm extends Form {
	private String webViewUrl = "";

	public final String getUrl() { 
		// The URL is the stored address, then "?", then the query string that RequestParams builds
		// for the current context.
		String str = this.webViewUrl + "?";
        RequestParams params = new RequestParams(CreditManager.getInstance().getContext());

		String rt = null;
		rt = str + params.toQueryString(rt);
		
		return rt;
	}

	@Override
	protected final void copyFrom(Form form) {
		super.copyFrom(form);

		// Throws ClassCastException if load read back a different Form subclass.
		WebViewForm source = (WebViewForm) form;

		this.webViewUrl = source.webViewUrl;
	}

	@Override
	public final boolean parseJson(JSONObject json) {
		if (super.parseJson(json) != true) {
			return false;
		}

		this.webViewUrl = json.optString("webviewUrl");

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
		return 2;
	}

	@Override
	public final boolean isCached() {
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
