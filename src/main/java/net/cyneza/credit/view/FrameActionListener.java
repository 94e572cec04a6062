/*
 * Handles taps on a FrameView by reading its ad's clickEffect on every click, so a change to the
 * ad takes effect on the next tap. The "mcpa" scheme either launches the app named by
 * mcpaPackageName or toggles the frame's overlay. Any other scheme posts the frame's closeAction.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.cyneza.credit.core.CreditManager;

/**
 * FrameView单击事件监听器
 */
final class FrameActionListener implements View.OnClickListener {
	private FrameView frameView;

	FrameActionListener(FrameView frameView) {
		this.frameView = frameView;
	}

	@Override
	final public void onClick(View view) {
		// ad.clickEffect must not be null. Only a URL with "://" is handled: "mcpa" acts on this frame,
		// any other scheme runs closeAction, and a URL without "://" is ignored.
		if (frameView.ad != null) {
			String array[] = frameView.ad.clickEffect.split("://", 2);
			if (array.length >= 2) {
				if (array[0].equals("mcpa")) {
					// An empty name or the literal text "null" counts as no package, so the click
					// goes straight to the overlay toggle.
					if (frameView.ad.mcpaPackageName != null && frameView.ad.mcpaPackageName.length() > 0
							&& frameView.ad.mcpaPackageName.compareTo("null") != 0) {
						// 尝试打开应用
						Context context = view.getContext();
						// Refreshes the installed-package cache just before the lookup, so an app
						// installed since the last click is found.
						CreditManager.getInstance().cacheInstalledPackages(
								context);
						if (CreditManager.getInstance().installedPackages
								.containsKey(frameView.ad.mcpaPackageName)) {
							// 应用已安装,则启动应用
							try {
								Intent intent = context.getPackageManager()
										.getLaunchIntentForPackage(
												frameView.ad.mcpaPackageName);
								// The flag is needed because the context comes from the view and
								// need not be an Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								return;
							} catch (Exception e) {
								return;
							}
						}
					}
					if (frameView.overlay.getVisibility() == View.VISIBLE) {
						frameView.overlay.setVisibility(View.INVISIBLE);
					} else {
						frameView.overlay.setVisibility(View.VISIBLE);
					}
				} else {
					// 其他协议,执行关闭动作
					if (frameView.closeAction != null) {
						frameView.post(frameView.closeAction);
					}
				}
			}
		}
	}
}
