package app.util;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
 * One subscriber method registered on EventBusProvider. It stops receiving once its subscriber is
 * unregistered, also for events already queued for it.
 */
final class EventTarget {
    final Object subscriber;
    final Method method;
    final ThreadMode threadMode;
    volatile boolean active = true;

    EventTarget(Object subscriber, Method method, ThreadMode threadMode) {
        this.subscriber = subscriber;
        this.method = method;
        this.threadMode = threadMode;
    }
}
