/*
 * Plain mutable holder of one push ad's key, texts, icon link, target and sound flag.
 */
package net.cyneza.credit.model;

/**
 * A push ad from the server, shown as a notification.
 */
public final class PushAd {
	public String adKey;
	public String title;
	public String subtitle;
	public String iconUrl;
	/** The link a tap opens. */
	public String clickEffect;
	public boolean playSound;
}
