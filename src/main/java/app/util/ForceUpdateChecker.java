/*
 * Starts the force-update check through the provider obtained from ServiceLocator. When no
 * provider exists or its dialog is already showing, the callback gets 0 immediately; otherwise
 * this method does not call the callback at all.
 */
package app.util;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

public class ForceUpdateChecker {

    public static void checkForceUpdate(Activity activity, IUpgradeCallBack callBack) {
        ForceUpdateProvider forceUpdateProvider = ServiceLocator.getInstance().getProvider(ForceUpdateProvider.class);
        if (forceUpdateProvider != null && !forceUpdateProvider.isShowing()) {
            forceUpdateProvider.startCheck(activity);
        } else {
            //无强更组件或强更对话框已显示时直接回调
            callBack.showDialogCallback(0);
        }
    }
}
