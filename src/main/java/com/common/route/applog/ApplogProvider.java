package com.common.route.applog;

/**
 * Route to the app-log analytics module.
 */
public interface ApplogProvider {
    void eventPayPurchase(String type, String name, String id, int number, String channel, boolean success, float amount);

    void onEventOnLineTimeNum(int timeNum);
}
