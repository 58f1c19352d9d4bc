package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Delivers events on a looper's thread in the order they came. One message drains the queue, and
 * hands the rest on to a new message after maxMillisInsideHandleMessage so the thread stays
 * responsive.
 */
final class LooperWorker extends Handler implements Worker {
    private final EventBusProvider eventBusProvider;
    private final PendingEventQueue queue = new PendingEventQueue();
    private final int maxMillisInsideHandleMessage;
    private boolean handlerActive;

    LooperWorker(EventBusProvider eventBusProvider, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.eventBusProvider = eventBusProvider;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
    }

    @Override
    public void enqueue(EventTarget target, Object event) {
        synchronized (this) {
            queue.enqueue(PendingEvent.obtain(target, event));
            if (!handlerActive) {
                handlerActive = true;
                sendMessage(obtainMessage());
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        long started = SystemClock.uptimeMillis();
        while (true) {
            PendingEvent pending = queue.poll();
            if (pending == null) {
                synchronized (this) {
                    pending = queue.poll();
                    if (pending == null) {
                        handlerActive = false;
                        return;
                    }
                }
            }
            eventBusProvider.dispatch(pending);
            if (SystemClock.uptimeMillis() - started >= maxMillisInsideHandleMessage) {
                sendMessage(obtainMessage());
                return;
            }
        }
    }
}
