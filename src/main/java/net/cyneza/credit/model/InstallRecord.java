package net.cyneza.credit.model;

import java.util.Date;

/**
 * An app downloaded for install: set when its download ends, completed when the install is seen.
 */
public final class InstallRecord {

	public AppInfo app;
	public Date installTime;
	public Date updateTime;

}
