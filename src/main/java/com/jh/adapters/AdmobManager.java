package com.jh.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.advanta.AdVantaAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.report.ReportManager;
import com.jh.utils.AdsNetWorkNameUtil;

import net.soltalin.sdk.adapter.PremiumNativeBannerAdapter;
import net.soltalin.sdk.adapter.SoltaLinAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the AdMob ad requests and reads AdMob's answers for the reports. A request carries, as
 * extras for the adapters, the slot's union ids (under ReportManager.ADMOB_UNION_ID_KEY, which the
 * mediated adapters report under) and the caller's extras. In an answer, an AdMob unit of the
 * mediation chain other than the slot's primary one is a sub unit, reported on its own.
 */
public class AdmobManager {
    /**
     * The class name of the API platform's (528) AdMob adapter, which is not part of this tree:
     * banners it serves are reported under the adapter's own id.
     */
    public static final String API_ADAPTER_NAME = "com.google.ads.mediation.api.ApiAdapter";

    public enum MainResponse {
        RESPONSE,
        NO_RESPONSE
    }

    private static volatile AdmobManager instance;

    public static AdmobManager getInstance() {
        if (instance == null) {
            synchronized (AdmobManager.class) {
                if (instance == null) {
                    instance = new AdmobManager();
                }
            }
        }
        return instance;
    }

    private AdmobManager() {
    }

    public AdRequest getRequest(Context context, HashMap<String, Object> extras, String unionIds) {
        Bundle bundle = new Bundle();
        bundle.putString(ReportManager.ADMOB_UNION_ID_KEY, unionIds);
        if (extras != null) {
            for (Map.Entry<String, Object> extra : extras.entrySet()) {
                bundle.putString(extra.getKey(), String.valueOf(extra.getValue()));
            }
        }
        // Each mediation plug-in reads them from the extras for its own class.
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .addNetworkExtrasBundle(AdVantaAdapter.class, bundle)
                .addNetworkExtrasBundle(SoltaLinAdapter.class, bundle)
                .addNetworkExtrasBundle(PremiumNativeBannerAdapter.class, bundle)
                .addCustomEventExtrasBundle(AdVantaAdapter.class, bundle).build();
    }

    /**
     * The request of a slot's load; the slot's union ids come as unionIds.
     */
    public AdRequest getRequestWithBundle(Context context, HashMap<String, Object> extras, DAUAdzBaseConfig config,
                                          String unionIds) {
        return getRequest(context, extras, unionIds);
    }

    /**
     * RESPONSE when AdMob's own network for the primary unit answered in the chain.
     */
    public MainResponse getContainMainResponse(ResponseInfo responseInfo, String primaryPid) {
        if (responseInfo != null) {
            for (AdapterResponseInfo response : responseInfo.getAdapterResponses()) {
                String subPid = getSubPid(response);
                if (isAdmobMain(response) && (TextUtils.isEmpty(subPid) || subPid.equals(primaryPid))) {
                    return MainResponse.RESPONSE;
                }
            }
        }
        return MainResponse.NO_RESPONSE;
    }

    /**
     * Each sub unit the chain asked is reported as requested, then as filled (the one that
     * served) or failed.
     */
    public void reportSubAdmobRequest(ResponseInfo responseInfo, String primaryPid) {
        if (responseInfo == null) {
            return;
        }
        AdapterResponseInfo loaded = responseInfo.getLoadedAdapterResponseInfo();
        for (AdapterResponseInfo response : responseInfo.getAdapterResponses()) {
            String subPid = getSubPid(response);
            if (TextUtils.isEmpty(subPid) || subPid.equals(primaryPid)) {
                continue;
            }
            ReportManager.getInstance().reportRequestAd(subPid, primaryPid);
            AdError error = response.getAdError();
            if (response == loaded) {
                ReportManager.getInstance().reportRequestAdScucess(subPid, primaryPid);
            } else if (error != null) {
                ReportManager.getInstance().reportRequestAdError(subPid, error.getCode(), error.getMessage(), primaryPid);
            }
        }
    }

    private static boolean isAdmobMain(AdapterResponseInfo response) {
        return response != null && AdsNetWorkNameUtil.isAdmobMainClassName(response.getAdapterClassName());
    }

    /**
     * The AdMob unit of an answer from AdMob's own network (its "pubid" server parameter), "" for
     * any other network.
     */
    static String getSubPid(AdapterResponseInfo response) {
        return isAdmobMain(response) ? response.getCredentials().getString("pubid", "") : "";
    }
}
