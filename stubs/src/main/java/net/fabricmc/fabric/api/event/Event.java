// Stand-in for Fabric API's Event (a callback list): listeners are registered, the invoker calls them all.
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    protected volatile T invoker;

    /** One object of the callback type that calls every registered listener in order. */
    public final T invoker() {
        return invoker;
    }

    /**
     * Fabric API's Event also takes a listener with a phase and phase orderings; this stub has no
     * phases.
     */
    public abstract void register(T listener);
}
