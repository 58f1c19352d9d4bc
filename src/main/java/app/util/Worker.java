package app.util;

/**
 * Delivers events to one subscriber method on the thread it stands for (EventBusProvider's main
 * and background workers).
 */
interface Worker {
    void enqueue(EventTarget target, Object event);
}
