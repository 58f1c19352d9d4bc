package com.jh.listenser;

/**
 * The game's native game ad (NATIVE_BIG) listener. It is handed to the platform manager that serves the slot; the
 * callbacks are declared as the controllers that call them join.
 */
public interface DAUNatGameAdListener {
    /** The slot's ad is on screen. */
    void onShowAd();
}
