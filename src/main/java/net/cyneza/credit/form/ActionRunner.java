/*
 * Runs an action on the calling thread and silently skips a null action.
 */
package net.cyneza.credit.form;

public final class ActionRunner {
	
	public static void runAction(Action action) {
		if (action != null) {
			action.execute();
		}
	}
	
}
