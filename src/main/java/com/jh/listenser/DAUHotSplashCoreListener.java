package com.jh.listenser;

/**
 * The controller that drives a hot splash adapter (DAUHotSplashAdapter).
 */
public interface DAUHotSplashCoreListener extends DAUCoreListener {
}
