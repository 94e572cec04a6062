/*
 * Runnable, run on the UI thread, that builds and shows the update prompt with the host app's icon
 * scaled to 50x50 and its name in the message. Choosing install hands over to InstallClickListener
 * to begin the download; the other button just dismisses, and the dialog can also be cancelled.
 */
package net.cyneza.credit.core;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

final class ShowUpdateDialog implements Runnable {
	final UpdateChecker checker;

	public ShowUpdateDialog(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		Resources r = this.checker.context.getResources();
		int iconId = this.checker.appInfo.icon;
		Bitmap icon = BitmapFactory.decodeResource(r, iconId);
		Bitmap bitmap = Bitmap.createScaledBitmap(icon, 50, 50, false);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);

		// The builder needs an Activity context; UpdateHandler runs this only after casting the
		// context to Activity.
		AlertDialog dialog = new AlertDialog.Builder(this.checker.context)
				.setTitle("更新提示").setIcon(drawable)
				.setMessage(this.checker.appName + "已经发布最新版本，是否下载安装最新版本?")
				.setPositiveButton("现在安装", new InstallClickListener(this))

				.setNegativeButton("下次再说", null).setCancelable(true).show();
	}

}
