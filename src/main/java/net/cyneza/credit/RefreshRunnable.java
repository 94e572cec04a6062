/*
 * Posted by BannerScheduler: marks the scheduler as requesting (state 2) and asks FormDispatcher
 * for the next form, with the outcome going to the scheduler's listener.
 */
package net.cyneza.credit;

import net.cyneza.credit.form.FormDispatcher;

final class RefreshRunnable implements Runnable {
	private BannerScheduler owner;

	RefreshRunnable(BannerScheduler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.state = 2;
		FormDispatcher.showNextForm(owner.listener);
	}
}
