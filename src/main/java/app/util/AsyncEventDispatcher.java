/*
 * Drains events on an executor, one task at a time: enqueue queues a PendingEvent and schedules
 * run only when the volatile queued flag is false, and run dispatches until the queue stays empty,
 * then clears the flag.
 */
package app.util;

import java.util.logging.Level;

final class AsyncEventDispatcher implements Runnable, Worker {
    private final EventBusProvider dispatcher;
    private final PendingEventQueue queue;
    private volatile boolean queued;

    AsyncEventDispatcher(EventBusProvider dispatcher) {
        this.dispatcher = dispatcher;
        this.queue = new PendingEventQueue();
    }

    @Override
    public void enqueue(EventTarget target, Object event) {
        PendingEvent pending = PendingEvent.obtain(target, event);
        synchronized (this) {
            this.queue.enqueue(pending);
            if (!this.queued) {
                this.queued = true;
                this.dispatcher.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean stopped = false;
        try {
            while (true) {
                PendingEvent pending = this.queue.poll(1000);
                if (pending == null) {
                    // Check again under the lock before stopping
                    synchronized (this) {
                        // Without this re-poll, an event enqueued after the timed poll would see
                        // queued still true, schedule nothing, and be stranded.
                        pending = this.queue.poll();
                        if (pending == null) {
                            this.queued = false;
                            stopped = true;
                            return;
                        }
                    }
                }
                this.dispatcher.dispatch(pending);
            }
        } catch (InterruptedException e) {
            this.dispatcher.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            // An interrupt exits without clearing the flag under the lock, so clear it here to let
            // the next enqueue start a task.
            if (!stopped) {
                this.queued = false;
            }
        }
    }
}
