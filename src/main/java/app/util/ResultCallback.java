/*
 * Generic one-method callback that receives a result value of type T.
 */
package app.util;

public interface ResultCallback<T> {
    public void result(T data);
}
