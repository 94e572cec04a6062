/*
 * Callback that, when dispatched, shows the notification for the PushAdCommand passed as its
 * result; a null result is ignored.
 */
package net.cyneza.credit.push;

import net.cyneza.credit.core.Callback;

final class PushAdCallback extends Callback {

	private PushAdCommand command;

	PushAdCallback(PushAdCommand command) {
		this.command = command;
	}

	@Override
	public void onResult(Object result) {
		PushAdCommand command = (PushAdCommand) result;
		if (command != null) {
			command.showNotification(command.ad);
		}
	}

}
