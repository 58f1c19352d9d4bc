package com.jh.listenser;

/**
 * The game's icon ad listener. It is handed to the platform manager that serves the slot; the
 * callbacks are declared as the controllers that call them join.
 */
public interface DAUIconListener {
}
