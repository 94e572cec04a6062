/*
 * Outcome of a CreditTask: code stays -1 until a task sets it, with an optional message and
 * payload.
 */
package net.cyneza.credit.core;

public final class TaskResult {
	private CreditTask owner;
	public int code;
	public String message;
	public Object data;

	public TaskResult(CreditTask task) {
		this.owner = task;
		this.code = -1;
	}
}
