// Stand-in for Forge's Event: the base of posted events, which a handler can cancel.
package net.minecraftforge.eventbus.api;

public class Event {
	private boolean canceled = false;

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Any event can be cancelled in this stub, whereas Forge throws for events that are not
	 * cancelable.
	 */
	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
}
