package app.util;

/**
 * Told the pay server's answer to a request: the answer when its code is 0000, else its code
 * (-1 when the request got no readable answer) and message.
 */
public interface PayNetCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
