package com.a.a;

import android.content.Context;

/**
 * Stand-in for an analytics SDK's session calls, which no registry serves: it records nothing.
 */
public class c {

	/** The activity is paused. */
	public static void a(Context context) {
	}

	/** The activity is resumed. */
	public static void b(Context context) {
	}
}
