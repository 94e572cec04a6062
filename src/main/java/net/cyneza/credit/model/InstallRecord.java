package net.cyneza.credit.model;

import java.util.Date;

/**
 * Holder with public fields that nothing here sets, so each starts null.
 */
public final class InstallRecord {

	public AppInfo app;
	public Date installTime;
	public Date updateTime;

}
