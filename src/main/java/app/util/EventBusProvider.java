package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.greenrobot.eventbus.Subscribe;

/**
 * The SDK's event bus. register takes an object's methods marked @Subscribe (one parameter, the
 * event type); post hands an event to every registered method whose parameter accepts it, on the
 * thread its ThreadMode asks for: POSTING on the posting thread; MAIN on the main thread, at once
 * when posted there; MAIN_ORDERED queued on the main thread; BACKGROUND and ASYNC on the bus's
 * executor. A subscriber that throws is logged, and an AsyncResult (this bus, the failure, the
 * event, the subscriber) is posted.
 */
public class EventBusProvider {
    private static volatile EventBusProvider instance;

    private final Map<Object, List<EventTarget>> targets = new LinkedHashMap<>();
    private final ThreadScheduler mainThread = new MainThreadScheduler();
    private final Worker mainWorker = mainThread.createWorker(this);
    private final Worker asyncWorker = new AsyncEventDispatcher(this);
    private final Executor executor = ExecutorFactory.createExecutor("event-bus");
    private final Logger logger = Logger.getLogger("EventBusProvider");

    public static EventBusProvider getInstance() {
        if (instance == null) {
            synchronized (EventBusProvider.class) {
                if (instance == null) {
                    instance = new EventBusProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Registering an object that is registered already changes nothing.
     */
    public synchronized void register(Object subscriber) {
        if (targets.containsKey(subscriber)) {
            return;
        }
        List<EventTarget> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && method.getParameterTypes().length == 1) {
                    String key = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                    if (!seen.add(key) && !Modifier.isPrivate(method.getModifiers())) {
                        continue;
                    }
                    method.setAccessible(true);
                    found.add(new EventTarget(subscriber, method, subscribe.threadMode()));
                }
            }
        }
        targets.put(subscriber, found);
    }

    public synchronized void unregister(Object subscriber) {
        List<EventTarget> removed = targets.remove(subscriber);
        if (removed != null) {
            for (EventTarget target : removed) {
                target.active = false;
            }
        }
    }

    public void post(Object event) {
        List<EventTarget> matching = new ArrayList<>();
        synchronized (this) {
            for (List<EventTarget> list : targets.values()) {
                for (EventTarget target : list) {
                    if (target.method.getParameterTypes()[0].isInstance(event)) {
                        matching.add(target);
                    }
                }
            }
        }
        for (EventTarget target : matching) {
            switch (target.threadMode) {
                case POSTING:
                    invoke(target, event);
                    break;
                case MAIN:
                    if (mainThread.isOnMainThread()) {
                        invoke(target, event);
                    } else {
                        mainWorker.enqueue(target, event);
                    }
                    break;
                case MAIN_ORDERED:
                    mainWorker.enqueue(target, event);
                    break;
                default:
                    asyncWorker.enqueue(target, event);
            }
        }
    }

    Executor getExecutor() {
        return executor;
    }

    Logger getLogger() {
        return logger;
    }

    void dispatch(PendingEvent pending) {
        if (pending.target.active) {
            invoke(pending.target, pending.event);
        }
    }

    private void invoke(EventTarget target, Object event) {
        try {
            target.method.invoke(target.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable failure = e.getCause();
            logger.log(Level.SEVERE, "Could not dispatch event " + event.getClass().getName() + " to "
                    + target.subscriber.getClass().getName(), failure);
            // A subscriber failing on a failure event is only logged, so failures never loop.
            if (!(event instanceof AsyncResult)) {
                post(new AsyncResult(this, failure, event, target.subscriber));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
