package app.util;

/**
 * An event waiting in a worker's queue for its subscriber method.
 */
final class PendingEvent {
    final EventTarget target;
    final Object event;
    PendingEvent next;

    private PendingEvent(EventTarget target, Object event) {
        this.target = target;
        this.event = event;
    }

    static PendingEvent obtain(EventTarget target, Object event) {
        return new PendingEvent(target, event);
    }
}
