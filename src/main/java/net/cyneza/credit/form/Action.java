/*
 * Base type for units of work; each subclass puts its whole behaviour in execute.
 */
package net.cyneza.credit.form;

public abstract class Action {

	public abstract void execute();

}
