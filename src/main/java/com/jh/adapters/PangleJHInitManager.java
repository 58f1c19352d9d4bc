/*
 * Lazily created singleton that initializes the Pangle mediation SDK with the base class's app id
 * (FIRSTID) and privacy settings. initPlatforSDK builds the config through buildConfig, then
 * reports success or failure back to the base class on the main thread. buildConfig chooses the
 * GDPR consent value, applies the child-directed flag through updatePrivacyStates and attaches
 * user data stored by setUserData, which therefore only takes effect if called before init.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.init.PAGMConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.DAULogger;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;

public class PangleJHInitManager extends AppBaseInitManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    static volatile PangleJHInitManager instance;
    private String userData = "";

    private PangleJHInitManager (){
        TAG = "PangleJHInitManager ";
    }

    public static PangleJHInitManager getInstance(){
        if(instance == null){
            synchronized (PangleJHInitManager.class){
                if(instance == null){
                    instance = new PangleJHInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        log("init start appid " + FIRSTID);
        PAGMSdk.init(context, buildConfig(context, FIRSTID), new PAGMSdk.PAGMInitCallback() {
            @Override
            public void success(PAGMInitSuccessModel pagmInitSuccessModel) {
                log("init success");
                // Base-class callbacks are posted to the main looper instead of running on the SDK
                // callback's thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }

            @Override
            public void fail(PAGErrorModel pagErrorModel) {
                log("init fail " + pagErrorModel.getErrorCode() + " " + pagErrorModel.getErrorMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the message before OnInitFaile runs.
                        initErrorMsg = pagErrorModel.getErrorMessage();
                        OnInitFaile(pagErrorModel.getErrorMessage());
                    }
                });
            }
        });
    }

    private PAGMConfig buildConfig(Context context, String appId) {
        PAGMConfig.Builder builder = new PAGMConfig
                .Builder()
                .appId(appId)
                .debugLog(false)
                .supportMultiProcess(false);
        // Feeds only the debug log below; the SDK receives consent through setGDPRConsent.
        boolean gdprConset = false;
        // EEA user refusing personalized ads → 0; EEA user allowing → 1; non-EEA under the stable
        // GDPR check → no consent set; check not executed → 1.
        if (isExecuteStableGDPR(context)){
            boolean locationEea = AdsCommonHelper.getInstance().isLocationEea(context);
            boolean allowPersonalAds = AdsCommonHelper.getInstance()
                    .isAllowPersonalAds(context);
            DAULogger.LogDByDebug("Pangle Adapter 初始化 " +
                    "GDPR是否位于欧盟："+ locationEea + " GDPR是否同意个性化广告："+ allowPersonalAds);
            if(locationEea){
                if (!allowPersonalAds){
                    builder.setGDPRConsent(0);
                }else {
                    gdprConset = true;
                    builder.setGDPRConsent(1);
                }
            }
        }else {
            gdprConset = true;
            builder.setGDPRConsent(1);
        }
        DAULogger.LogDByDebug(" TTInitManager " + "UmpDialogUtil setHasUserConsent "+
                gdprConset +
                " getGDPRCustom "+
                UmpDialogUtil.getInstance().getGDPRCustom() +
                " isLocationEea " +
                AdsCommonHelper.getInstance().isLocationEea(context));

        builder = updatePrivacyStates(builder);
        //设置 userData
        if (!TextUtils.isEmpty(userData)) {
            builder.setUserData(userData);
        }
        return builder.build();
    }

    public PAGMConfig.Builder setChildDirected(boolean coppa, PAGMConfig.Builder builder)  {
        // 1 marks child-directed, 0 not.
        builder.setChildDirected(coppa ? 1 : 0);
        return builder;
    }

    public PAGMConfig.Builder updatePrivacyStates(PAGMConfig.Builder builder) {
        // The child-directed flag is set only when an age is available; otherwise the builder is
        // returned unchanged.
        if (UserAgeUtil.canReturnAge()) {
            builder = setChildDirected(UserAgeUtil.isAgeRestrictedUser(), builder);
        }
        return builder;
    }


    public void setUserData(String userData) {
        // Read only in buildConfig; an empty value is not sent.
        this.userData = userData;
    }
}
