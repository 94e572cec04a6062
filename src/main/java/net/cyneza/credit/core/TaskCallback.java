package net.cyneza.credit.core;

public final class Constants {

	private static final String TAG = "------------->";
}
