/*
 * Plain mutable holder of one form's id, name, target, kind, picture paths and texts for a banner
 * view.
 */
package net.cyneza.credit.model;

/**
 * What a banner view shows of a form; AdView.loadAd fills it.
 */
public final class AdData {
	public String id;
	public String name;
	/** The click target. */
	public String clickEffect;
	/** 0 banner picture, 1 icon and text, 2 web page. */
	public int type;
	public String mcpaPackageName;
	public String bannerPath;
	public String iconPath;
	public String subtitle;
	public String url;
}
