/*
 * An abstract receiver for a task's outcome, with a public result slot.
 */
package net.cyneza.credit.core;

public abstract class Callback {

	public Object result;
	
	public abstract void onResult(Object result);

}
