/*
 * Immutable holder for an EventBusProvider result, a failure and two untyped values, all set once
 * by the constructor.
 */
package app.util;

public final class AsyncResult {
    public final EventBusProvider result;
    public final Throwable failure;
    public final Object firstValue;
    public final Object secondValue;

    public AsyncResult(EventBusProvider result, Throwable failure, Object firstValue, Object secondValue) {
        this.result = result;
        this.failure = failure;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
