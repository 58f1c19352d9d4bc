/*
 * A singly linked queue of PendingEvent nodes chained through next, with every access guarded by
 * this object's monitor; enqueue wakes any waiting pollers.
 */
package app.util;

/**
 * First in, first out queue of pending events; poll(maxMillis) waits up to that long for one.
 */
final class PendingEventQueue {
    private PendingEvent head;
    private PendingEvent tail;

    synchronized void enqueue(PendingEvent pending) {
        if (tail != null) {
            tail.next = pending;
        } else {
            head = pending;
        }
        tail = pending;
        notifyAll();
    }

    synchronized PendingEvent poll() {
        PendingEvent pending = head;
        if (pending != null) {
            head = pending.next;
            if (head == null) {
                tail = null;
            }
            // Detaches the taken node from the nodes still queued.
            pending.next = null;
        }
        return pending;
    }

    synchronized PendingEvent poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits only once, so a timeout, a spurious wakeup or another poller taking the event
            // yields null.
            wait(maxMillisToWait);
        }
        return poll();
    }
}
