package com.jh.adapters;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Starts the Google Mobile Ads SDK once for every AdMob slot and adapter (see AppBaseInitManager).
 */
public class AdmobInitManager extends AppBaseInitManager {
    private static volatile AdmobInitManager instance;

    public static AdmobInitManager getInstance() {
        if (instance == null) {
            synchronized (AdmobInitManager.class) {
                if (instance == null) {
                    instance = new AdmobInitManager();
                }
            }
        }
        return instance;
    }

    private AdmobInitManager() {
        TAG = "AdmobInitManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        MobileAds.initialize(context, status -> OnInitSuccess(""));
    }

    /**
     * The AdMob unit that served the ad when AdMob's own network did; "" when a mediated network
     * served it or there is no response.
     */
    public String getSubAdmobPid(ResponseInfo responseInfo) {
        return responseInfo == null ? "" : AdmobManager.getSubPid(responseInfo.getLoadedAdapterResponseInfo());
    }
}
