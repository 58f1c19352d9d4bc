package com.jh.listenser;

/**
 * The controller that drives a banner adapter (DAUBannerAdapter).
 */
public interface DAUBannerCoreListener extends DAUCoreListener {
}
