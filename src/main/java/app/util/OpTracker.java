/*
 * Forwards game-info and ad-revenue reports to an OpTrackProvider that a lazily built singleton
 * looks up once from the ServiceLocator. Every call does nothing when no provider is registered.
 */
package app.util;

import com.common.route.ads.track.OpTrackProvider;

public class OpTracker {
	private static volatile OpTracker instance = null;
	/**
	 * Static and set only in the private constructor, so the lookup happens once, when the first
	 * getInstance call builds the instance.
	 */
	private static OpTrackProvider opTrackProvider;

	private OpTracker() {
		opTrackProvider = ServiceLocator.getInstance().getProvider(OpTrackProvider.class);
	}

	public static OpTracker getInstance() {
		if (instance == null) {
			synchronized (OpTracker.class) {
				if (instance == null) {
					instance = new OpTracker();
				}
			}
		}
		return instance;
	}

	public void reportGameInfo(String gameInfo) {
		if (opTrackProvider != null) {
			opTrackProvider.reportGameInfo(gameInfo);
		}
	}

	public void reportMaxPurchase(double revenue, String info) {
		if (opTrackProvider != null) {
			opTrackProvider.reportMaxPurchase(revenue, info);
		}
	}

	public void reportAdmobPurchase(double revenue, String info) {
		if (opTrackProvider != null) {
			opTrackProvider.reportAdmobPurchase(revenue, info);
		}
	}
}
