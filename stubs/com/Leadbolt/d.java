package com.Leadbolt;

import android.content.Context;

/**
 * Stand-in for the Leadbolt ad SDK's notification class, which no registry serves: it keeps the
 * section id and shows no ads.
 */
public class d {
	private final String sectionId;

	public d(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void a() {
	}
}
