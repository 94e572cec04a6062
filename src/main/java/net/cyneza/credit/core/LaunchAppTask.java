/*
 * Timer job that starts the package's launch activity through the owner's context, but only when
 * CreditTask.canLaunch approves the owner and package.
 */
package net.cyneza.credit.core;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.TimerTask;

public final class LaunchAppTask extends TimerTask {
	private CreditTask owner;
	private final String packageName;

	public LaunchAppTask(CreditTask task, String targetApp) {
		this.owner = task;
		this.packageName = targetApp;
	}

	@Override
	public final void run() {
		if (CreditTask.canLaunch(this.owner, this.packageName)) {
			PackageManager pkgManager = this.owner.context.getPackageManager();
			// getLaunchIntentForPackage returns null for a package without a launcher activity.
			Intent launchIntent = pkgManager.getLaunchIntentForPackage(this.packageName);
			this.owner.context.startActivity(launchIntent);
		}
	}
}
