/*
 * Reports connectivity from the ConnectivityManager's active network, and shows an alert with a
 * single button when the device is offline.
 */
package net.cyneza.credit.link;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and the dialog that says it is not.
 */
public final class NetworkChecker {
	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public final boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// No connectivity service, or no active network, counts as offline. A network that is
		// still connecting also counts as offline.
		return info != null && info.isConnected();
	}

	public final void showNetworkDialog() {
		// A null listener on the button lets it simply dismiss the dialog.
		new AlertDialog.Builder(context).setTitle("网络不可用").setMessage("请检查网络连接后再试。")
				.setPositiveButton("确定", null).show();
	}
}
