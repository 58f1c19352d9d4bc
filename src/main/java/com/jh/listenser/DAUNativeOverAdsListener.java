package com.jh.listenser;

/**
 * The game's native-over ad (NATIVE_OVER) listener. It is handed to the platform manager that serves the slot; the
 * callbacks are declared as the controllers that call them join.
 */
public interface DAUNativeOverAdsListener {
}
