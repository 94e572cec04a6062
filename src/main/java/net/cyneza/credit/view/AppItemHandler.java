/*
 * Updates an AppItemView's status text, install button and progress bar when a message reaches
 * this handler, choosing one of three layouts by msg.what. Codes 1027 and 1030 both bring the
 * install button back. Code 1281 also sets state 2 on the item's appAd. Any other code leaves the
 * views as they are.
 */
package net.cyneza.credit.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AppItemHandler extends Handler {

	private AppItemView itemView;

	AppItemHandler(AppItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 正在下载
		case 1026:
			itemView.statusView.setVisibility(View.VISIBLE);
			itemView.installButton.setVisibility(View.INVISIBLE);
			itemView.statusView.setText("正在下载");
			itemView.progressBar.setVisibility(View.VISIBLE);
			break;
		// 恢复安装按钮
		case 1027:
		case 1030:
			itemView.statusView.setVisibility(View.INVISIBLE);
			itemView.installButton.setVisibility(View.VISIBLE);
			itemView.progressBar.setVisibility(View.INVISIBLE);
			break;
		// 已安装
		case 1281:
			itemView.appAd = itemView.appAd;
			itemView.appAd.state = 2;
			itemView.statusView.setVisibility(View.VISIBLE);
			itemView.statusView.setText("已安装");
			itemView.installButton.setVisibility(View.INVISIBLE);
			itemView.progressBar.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
