/*
 * Holds nothing but a private log tag; it has no behaviour.
 */
package net.cyneza.credit.core;

public final class TaskCallback {

	private static final String TAG = "------------->";
}
