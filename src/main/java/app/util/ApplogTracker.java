/*
 * Reports purchase and online-time events through an ApplogProvider that a lazily built singleton
 * fetches once from the ServiceLocator. When no provider is registered, both report methods do
 * nothing.
 */
package app.util;

import com.common.route.applog.ApplogProvider;

public class ApplogTracker {
	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed tracker.
	 */
	private static volatile ApplogTracker instance = null;
	private static ApplogProvider applogProvider;

	private ApplogTracker() {
		applogProvider = ServiceLocator.getInstance().getProvider(ApplogProvider.class);
	}

	public static ApplogTracker getInstance() {
		if (instance == null) {
			synchronized (ApplogTracker.class) {
				if (instance == null) {
					instance = new ApplogTracker();
				}
			}
		}
		return instance;
	}

	public void reportPurchase(String type, String name, String id, int number, String channel, boolean success, float amount) {
		if (applogProvider != null) {
			applogProvider.eventPayPurchase(type, name, id, number, channel, success, amount);
		}
	}

	public void reportOnlineTime(int timeNum) {
		if (applogProvider != null) {
			applogProvider.onEventOnLineTimeNum(timeNum);
		}
	}
}
