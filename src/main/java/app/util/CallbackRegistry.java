/*
 * Declares a setter for one Callback, whose single method takes no arguments.
 */
package app.util;

public interface CallbackRegistry {

    void setCallback(Callback callback);

    interface Callback {
        void onCallback();
    }
}
