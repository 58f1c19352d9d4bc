/*
 * Looks up a BanhaoProvider from the ServiceLocator on each call and forwards to it, returning an
 * empty string or doing nothing when none is registered.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

public class BanhaoUtils {
	public static String getBanhaoInGame(Activity activity) {
		BanhaoProvider banhaoProvider = ServiceLocator.getInstance().getProvider(BanhaoProvider.class);
		if (banhaoProvider != null) {
			return banhaoProvider.getBanhaoInGame(activity);
		}
		return "";
	}

	public static void showBanhao(Context context) {
		BanhaoProvider banhaoProvider = ServiceLocator.getInstance().getProvider(BanhaoProvider.class);
		if (banhaoProvider != null) {
			banhaoProvider.showBanhao(context);
		}
	}
}
