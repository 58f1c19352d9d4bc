package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.common.common.utils.DevicesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What an online-config request tells the server about the app and device, by which it picks the
 * parameters. Built once and reused until reset.
 */
class ParamsProvider {
    private Map<String, Object> params;

    synchronized Map<String, Object> buildParams(Context context, ApplicationInfo appInfo) {
        if (params == null) {
            Map<String, Object> built = new HashMap<>();
            built.put("appId", AppContextProvider.getAppId());
            built.put("pkg", appInfo != null ? appInfo.packageName : context.getPackageName());
            built.put("appVer", AppInfoUtils.getVersionName(context));
            built.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
            built.put("deviceId", DevicesUtils.getDeviceId());
            built.put("lang", DevicesUtils.getSysLanguage(context));
            built.put("country", DevicesUtils.getCountry(context));
            built.put("chnl", AppContextProvider.getChannel());
            params = built;
        }
        return params;
    }

    synchronized void reset() {
        params = null;
    }
}
