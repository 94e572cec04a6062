/*
 * Twenty level pictures indexed from zero, so level n uses entry n - 1 and the table covers levels
 * 1 to 20.
 */
package com.dramerel.common;

import com.dramerel.R;

/**
 * The picture of each level, level 1 first.
 */
public class Backgrounds {
	public static final int[] backgrounds = {
			R.drawable.p0,
			R.drawable.p1,
			R.drawable.p2,
			R.drawable.p3,
			R.drawable.p4,
			R.drawable.p5,
			R.drawable.p6,
			R.drawable.p7,
			R.drawable.p8,
			R.drawable.p9,
			R.drawable.p10,
			R.drawable.p11,
			R.drawable.p12,
			R.drawable.p13,
			R.drawable.p14,
			R.drawable.p15,
			R.drawable.p16,
			R.drawable.p17,
			R.drawable.p18,
			R.drawable.p19
	};
}
