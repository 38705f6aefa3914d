// Stand-in for Forge 47's Event: the base of every event, cancelled only where it is cancelable.
package net.minecraftforge.eventbus.api;

/**
 * There is no event result (allow, deny, default), unlike Forge's Event.
 */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to cancel an uncancelable event: " + getClass().getName());
        }
        this.canceled = canceled;
    }
}
