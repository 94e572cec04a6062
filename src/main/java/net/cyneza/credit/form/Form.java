/*
 * Serializable base for cached forms. createForm maps a type code to a subclass, and parseJson
 * fills the shared fields from server JSON. downloadResources and isCached manage resource files,
 * while save and load persist the whole object to the file named by getFileName. load overwrites
 * this instance through copyFrom, so id must be set first because it decides the file name. Expiry
 * is measured from startDate.
 */
package net.cyneza.credit.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Date;

import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.link.ImageLoader;

import org.json.JSONObject;

public abstract class Form implements Serializable {
	public String id = "";
	public String name = "";
	public String subtitle = "";
	public String clickEffect = "";
	public String mcpaPackageName = "";
	public String iconUrl = "";
	private Date createdAt = new Date(System.currentTimeMillis()); // 创建时间
	public Date startDate = new Date(System.currentTimeMillis());
	/**
	 * Defaults to 30 minutes after construction (1000 * 60 * 30 ms) and is kept when the JSON
	 * gives no positive expireTime.
	 */
	public Date expireDate = new Date(System.currentTimeMillis() + 1000 * 60 * 30);
	public int priority = -1; // 显示序号，小者优先

	/**
	 * 缓存的积分墙被展示次数
	 */
	public int shownCount = 0;


	/**
	 * Type codes match getType: 0 banner, 1 icon, 2 web view; any other code returns null, which
	 * callers must skip.
	 */
	public static Form createForm(int type) {
		switch (type) {
		case 0:
			return new BannerForm();
		case 1:
			return new IconForm();
		case 2:
			return new WebViewForm();
		default:
			return null;
		}
	}

	/**
	 * Shallow copy: the Date objects are shared with the source, not duplicated.
	 */
	protected void copyFrom(Form form) {
		this.id = form.id;
		this.name = form.name;
		this.subtitle = form.subtitle;
		this.clickEffect = form.clickEffect;
		this.mcpaPackageName = form.mcpaPackageName;
		this.iconUrl = form.iconUrl;
		createdAt = form.createdAt;
		startDate = form.startDate;
		expireDate = form.expireDate;
		shownCount = form.shownCount;
		priority = form.priority;
	}

	/**
	 * 解析json结构
	 */
	public boolean parseJson(JSONObject json) {
		if (json == null)
			return false;

		this.id = json.optString("id");
		this.name = json.optString("name");
		try {
			this.subtitle = json.optString("subtitle");
		} catch (Exception ex) {
		}
		this.clickEffect = json.optString("clickEffect");
		try {
			this.mcpaPackageName = json.optString("mcpaPackageName");
		} catch (Exception ex) {
		}
		try {
			this.iconUrl = json.optString("iconUrl");
		} catch (Exception ex) {
		}
		// expireTime is in seconds after startDate, and multiplying by 1000L keeps the product in
		// long, e.g. 3600 gives startDate plus 3,600,000 ms; zero, negative or missing keeps the
		// default expiry.
		int expireSeconds = json.optInt("expireTime");
		if (expireSeconds > 0) {
			expireDate = new Date(startDate.getTime() + expireSeconds * 1000L);
		}

		return true;
	}

	/**
	 * 得到广告所对应的缓存文件的名称
	 */
	public abstract String getFileName();

	/**
	 * 类型
	 */
	public abstract int getType();

	/**
	 * 删除缓存文件
	 */
	public void deleteFiles() {
		// 图标文件删除
		if (this.getType() == 1) {
			// The literal text "null" counts as no URL, so nothing is deleted for it.
			if (this.iconUrl != null && this.iconUrl.length() > 0 && this.iconUrl.compareTo("null") != 0) {
				Context context = CreditManager.getInstance().getContext();

				String fileName = getIconFileName();
				context.deleteFile(fileName);
			}
		}

	}

	/**
	 * 是否已经缓存，当缓存不存在的时候，该广告不具备显示条件，
	 */
	public abstract boolean isCached();

	/**
	 * 资源下载
	 */
	public boolean downloadResources() {
		// 图标下载
		if (this.getType() == 1) {
			// No icon URL (empty or the text "null") counts as success; a failed image load also
			// falls through to true without writing a file.
			if (this.iconUrl == null || this.iconUrl.length() <= 0 || this.iconUrl.compareTo("null") == 0) {
				return true;
			} else {
				// 图标下载
				Bitmap iconImage = ImageLoader.loadBitmap(this.iconUrl);
				if (iconImage != null) {
					try (FileOutputStream out = CreditManager.getInstance().getContext().openFileOutput(getIconFileName(), Activity.MODE_PRIVATE)) {
						iconImage.compress(CompressFormat.PNG, 100, out);
						out.flush();
					} catch (Exception ex) {
						ex.printStackTrace();
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * 存盘保存
	 */
	public final void save() {
		// Writes the entire object with Java serialization, replacing any earlier file; I/O errors
		// are only printed, so callers cannot tell that a save failed.
		String fileName = getFileName();
		try (FileOutputStream out = CreditManager.getInstance().getContext().openFileOutput(fileName, Activity.MODE_PRIVATE);
				ObjectOutputStream objOut = new ObjectOutputStream(out)) {

			objOut.writeObject(this);
			objOut.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 读盘加载
	 */
	public final void load() {
		String fileName = getFileName();
		try (FileInputStream in = CreditManager.getInstance().getContext().openFileInput(fileName);
				ObjectInputStream objIn = new ObjectInputStream(in)) {
			// Any failure leaves this instance's fields at their current values, so a missing file
			// yields a form with only its id set.
			Object det = objIn.readObject();
			copyFrom((Form) det);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否已过有效期
	 */
	public final boolean isExpired() {
		Date now = new Date(System.currentTimeMillis());
		// Only a time strictly later than expireDate counts as expired; the exact expiry
		// millisecond is still valid.
		return now.getTime() > this.expireDate.getTime();
	}

	protected final String getIconFileName() {
		return "resource_icon_" + this.id + ".dat";
	}
}
