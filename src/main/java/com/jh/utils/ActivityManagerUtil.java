/*
 * Detects ad-SDK activity launches, can suppress them, and reports what it sees as analytics
 * events. The routine plan watches activity creation through lifecycle callbacks and finishes a
 * blocked ad activity after it is created. The hook plan replaces the process's activity-manager
 * binder singleton with a proxy whose ActivityManagerHandler resolves each start request's target
 * and can drop the request before it reaches the system. Both plans classify by class name against
 * shared ad and app name sets, and they read the same block and report switches plus the click and
 * show state that triggerReportAdsEvent updates. All reporting runs on one scheduled executor.
 */
package com.jh.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AdEventReporter;
import app.util.AdEventReporter2;
import app.util.AppContextProvider;
import app.util.ExecutorFactory;
import app.util.PriceFormatter;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton reached only through getInstance, including from the proxy handler, so
 * one set of name tables and switches governs both plans.
 */
public class ActivityManagerUtil {

    /**
     * Published through double-checked locking; volatile makes the fully built object visible to
     * threads that read it outside the lock.
     */
    private static volatile ActivityManagerUtil instance;

    /**
     * Scheduled executor created once in the constructor. Every report and the delayed click event
     * run here, off the calling thread, so lifecycle callbacks and binder calls do not wait on
     * reporting.
     */
    private volatile ScheduledExecutorService activityManagerThreadUtil;

    /**
     * 广告Activity集合
     */
    private final Set<String> adsActivitySet;
    /**
     * Admob广告Activity集合
     */
    private final Set<String> admobActivitySet;

    /**
     * Meta广告Activity集合
     */
    private final Set<String> metaActivitySet;

    /**
     * 业务Activity集合
     */
    private final Set<String> appActivitySet;

    /**
     * Max广告Activity集合
     */
    private final Set<String> maxActivitySet;

    /**
     * 是否已经注册 registerHookAmPlan 方案
     */
    private volatile boolean registerHookAmPlan;

    /**
     * 是否已经注册了生命周期 registerLifecyclePlan 方案
     */
    private volatile boolean registerLifecyclePlan;

    /**
     * 是否拦截弹出广告
     */
    private volatile boolean isBlockPopUpAd;

    /**
     * Switch for the test-event reports. Show, destroy and click reports and triggerReportAdsEvent
     * return early while it is false; intercept, unknown-activity and exception reports do not
     * check it.
     */
    private volatile boolean isReportAdsTestEvent;

    /**
     * Class name of the last activity created while interception was active in the routine plan,
     * read later by the delayed click report. It starts as an empty string, which isAdsActivity
     * treats as not an ad.
     */
    private volatile String lastOnCreateActivityName;

    /**
     * Delay in seconds before a click report is sent; it is multiplied by 1000 when scheduling, so
     * the default of 1 gives a 1000 ms delay.
     */
    private long clickReportActivityTime;

    /**
     * Time of the last qualifying ad click, set by triggerClickMessage. It starts at construction
     * time, so early reports carry a real timestamp rather than zero.
     */
    private volatile long last_click_time;

    /**
     * The failure time, last show time and failure platform together form the show state joined
     * into intercept_message; a show success or a click resets the failure time to 0 and the
     * platform to -1.
     */
    private volatile long lastShowFailureTime;

    private volatile long lastShowTime;

    private volatile int lastShowFailurePlat;

    private final String TAG = "ActivityManagerImp ";

    /**
     * Plan names are sent as error_msg and stored in the extra message, and reportInterceptMessage
     * compares against them to decide which events to send.
     */
    private final static String HOOK_PLAN_NAME = "hook_plan";

    private final static String ROUTINE_PLAN_NAME = "routine_plan";

    /**
     * Ad classification returned by getAdsActivityType; a vendor-specific value wins over
     * COMMON_AD_ACTIVITY when a name is in both a vendor set and the generic set.
     */
    public enum AdsActivityType {
        ADMOB_AD_ACTIVITY,
        META_AD_ACTIVITY,
        COMMON_AD_ACTIVITY,
        MAX_AD_ACTIVITY,
        NOT_AD_ACTIVITY;

        /**
         * Overloads rather than overrides Object.equals: it compares ordinals and is chosen only
         * when the argument is statically typed as AdsActivityType, and a null argument throws
         * NullPointerException.
         */
        public boolean equals(AdsActivityType type) {
            return ordinal() == type.ordinal();
        }
    }

    public static ActivityManagerUtil getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtil.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtil();
                }
            }
        }
        return instance;
    }

    private void log(String logMsg) {
    }

    /**
     * The sets must exist before registerAdsActivity and registerAppActivity fill them, so they
     * are created first. Timestamps start at construction time and the failure platform at -1,
     * meaning none recorded.
     */
    private ActivityManagerUtil() {

        activityManagerThreadUtil = ExecutorFactory.createScheduledExecutor("ad-activity-manager-util");
        adsActivitySet = new CopyOnWriteArraySet<>();
        admobActivitySet = new CopyOnWriteArraySet<>();
        metaActivitySet = new CopyOnWriteArraySet<>();
        appActivitySet = new CopyOnWriteArraySet<>();
        maxActivitySet = new CopyOnWriteArraySet<>();
        registerHookAmPlan = false;
        registerLifecyclePlan = false;
        isBlockPopUpAd = false;
        isReportAdsTestEvent = false;
        lastOnCreateActivityName = "";
        clickReportActivityTime = 1L;
        last_click_time = System.currentTimeMillis();
        lastShowFailureTime = System.currentTimeMillis();
        lastShowTime = System.currentTimeMillis();
        lastShowFailurePlat = -1;
        isReportExtraMessage = true;

        registerAdsActivity();
        registerAppActivity();
    }

    /**
     * Builds the built-in ad name tables in plain HashSets and copies each into its concurrent set
     * with one addAll, since a CopyOnWriteArraySet copies its backing array on every single add.
     * Every name put into a vendor set is also put into adsSet, so isAdsActivity is true for all
     * of them.
     */
    private void registerAdsActivity() {
        Set<String> adsSet = new HashSet<>();
        Set<String> admobSet = new HashSet<>();
        Set<String> metaSet = new HashSet<>();
        Set<String> maxSet = new HashSet<>();

        // Admob
        adsSet.add("com.google.android.gms.ads.AdActivity");
        admobSet.add("com.google.android.gms.ads.AdActivity");

        // appLovin
        adsSet.add("com.applovin.adview.AppLovinFullscreenActivity");
        adsSet.add("com.applovin.sdk.AppLovinWebViewActivity");
        adsSet.add("com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity");
        adsSet.add("com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity");

        maxSet.add("com.applovin.adview.AppLovinFullscreenActivity");
        maxSet.add("com.applovin.sdk.AppLovinWebViewActivity");
        maxSet.add("com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity");
        maxSet.add("com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity");

        // bidMachine
        adsSet.add("io.bidmachine.nativead.view.VideoPlayerActivity");

        // BigO
        adsSet.add("sg.bigo.ads.ad.splash.AdSplashActivity");
        adsSet.add("sg.bigo.ads.ad.splash.LandscapeAdSplashActivity");
        adsSet.add("sg.bigo.ads.controller.form.AdFormActivity");
        adsSet.add("sg.bigo.ads.api.AdActivity");
        adsSet.add("sg.bigo.ads.api.PopupAdActivity");
        adsSet.add("sg.bigo.ads.api.LandscapeAdActivity");
        adsSet.add("sg.bigo.ads.api.CompanionAdActivity");
        adsSet.add("sg.bigo.ads.core.mraid.MraidVideoActivity");

        // fyber
        adsSet.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        adsSet.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        adsSet.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        adsSet.add("com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity");

        // meta
        adsSet.add("com.facebook.ads.AudienceNetworkActivity");
        adsSet.add("com.facebook.ads.internal.ipc.AudienceNetworkExportedActivity");
        metaSet.add("com.facebook.ads.AudienceNetworkActivity");
        metaSet.add("com.facebook.ads.internal.ipc.AudienceNetworkExportedActivity");

        // inMobi
        adsSet.add("com.inmobi.ads.rendering.InMobiAdActivity");

        // Vungle
        adsSet.add("com.vungle.ads.internal.ui.VungleActivity");

        // five_corp
        adsSet.add("com.five_corp.ad.AdActivity");

        // mintegral
        adsSet.add("com.mbridge.msdk.reward.player.MBRewardVideoActivity");

        // Moloco
        adsSet.add("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity");
        adsSet.add("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity");
        adsSet.add("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity");
        adsSet.add("com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity");

        // pangle
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTPlayableLandingPageActivity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTVideoLandingPageLink2Activity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTAppOpenAdActivity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTRewardVideoActivity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTRewardExpressVideoActivity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTFullScreenVideoActivity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTFullScreenExpressVideoActivity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTAdActivity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.single.TTLandingPageActivity");
        adsSet.add("com.bytedance.sdk.openadsdk.activity.TTRewardWebActivity");

        // unity3d
        adsSet.add("com.unity3d.ads.adplayer.FullScreenWebViewDisplay");

        // vallania
        adsSet.add("com.vallania.sdk.flow.components.AdActivity");

        // Amazon
        adsSet.add("com.amazon.device.ads.DTBAdActivity");
        adsSet.add("com.amazon.aps.ads.activity.ApsInterstitialActivity");
        adsSet.add("com.amazon.device.ads.DTBInterstitialActivity");

        adsActivitySet.addAll(adsSet);
        admobActivitySet.addAll(admobSet);
        metaActivitySet.addAll(metaSet);
        maxActivitySet.addAll(maxSet);
    }

    /**
     * Names in this set are never blocked and never reported as shown or as unknown third-party
     * activities; addAppAdsActivity extends it at run time.
     */
    private void registerAppActivity() {
        // common app
        appActivitySet.add("com.common.common.act.v2.BaseAgentAct");
        appActivitySet.add("com.android.billingclient.api.ProxyBillingActivity");
        appActivitySet.add("com.cocos.lib.CocosEditBoxActivity");
        appActivitySet.add("com.pairip.licensecheck.LicenseActivity");
        appActivitySet.add("com.common.activity.FeedbackActivity");
        appActivitySet.add("com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
    }

    /**
     * Routine plan: it acts after the system has already created the activity, so a blocked ad can
     * only be finished, not prevented. Only creation and destruction are handled; the other
     * callbacks are left empty.
     */
    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            // Read on every callback rather than cached, so a change in the ad manager's setting
            // applies to the next activity.
            boolean isActivityNonInterceptShow = DAUAdzManager.getInstance().isActivityNonInterceptShow();
            String className = activity.getClass().getName();
            boolean isAdsActivity = isAdsActivity(className);

            // The extra-message map is built before any branch, so the show report and the
            // intercept or exception report carry the same trigger_time and click fields.
            HashMap<String, Object> lastClickMessageBean = getExtraMessage(ROUTINE_PLAN_NAME, isAdsActivity);
            boolean isAppActivitySet = isAppActivitySet(className);
            // Activities in the app set are not reported as shown; all others, ad and unknown
            // third-party screens alike, are.
            if (!isAppActivitySet) {
                // 上报展示
                reportShowActivityName(className, isActivityNonInterceptShow, lastClickMessageBean);
            }
            log(" onActivityCreated activity " + activity + " isActivityNonInterceptShow " + isActivityNonInterceptShow);
            // When the ad manager reports non-intercept show, the activity is only reported, and
            // lastOnCreateActivityName keeps its earlier value.
            if (!isActivityNonInterceptShow) {
                lastOnCreateActivityName = className;
                // 是否拦截跳转
                boolean isBlockPopUpAd = isBlockPopUpAd(className);
                // An activity in neither the ad set nor the app set goes to
                // reportExceptionVcActivity; this includes the app's own screens unless they were
                // registered with addAppAdsActivity.
                if (isAdsActivity) {
                    // 拦截广告投诉
                    reportInterceptMessage(className, lastClickMessageBean, isBlockPopUpAd, ROUTINE_PLAN_NAME);
                } else if (!isAppActivitySet) {
                    // 未知的第三方投诉
                    reportExceptionVcActivity(className, lastClickMessageBean, ROUTINE_PLAN_NAME);
                }
                // 方案三：强制销毁
                if (isBlockPopUpAd && isAdsActivity) {
                    // finish runs only for ad activities while blocking is on for them. A failure
                    // is reported as finish_error, with the class name joined directly to the
                    // exception message.
                    try {
                        DAULogger.LogE(" ActivityManagerUtil 方案3 执行强制销毁 className " + className);
                        activity.finish();
                    } catch (Exception e) {
                        reportException("finish_error", lastOnCreateActivityName + e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        // Destruction is reported for every activity, including app-set ones and in non-intercept
        // mode; reportDestroyActivityName itself returns early when test events are off.
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            log(" onActivityDestroyed activity " + activity);
            boolean isActivityNonInterceptShow = DAUAdzManager.getInstance().isActivityNonInterceptShow();
            String className = activity.getClass().getName();
            boolean isAdsActivity = isAdsActivity(className);

            HashMap<String, Object> lastClickMessageBean = getExtraMessage(ROUTINE_PLAN_NAME, isAdsActivity);
            // 上报销毁
            reportDestroyActivityName(className, isActivityNonInterceptShow, lastClickMessageBean);
        }
    };

    /**
     * Exact, case-sensitive match on the fully qualified class name; null or empty gives false.
     */
    public boolean isAppActivitySet(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        return appActivitySet.contains(activityName);
    }

    public boolean isAdsActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        return adsActivitySet.contains(activityName);
    }

    /**
     * Checks the vendor sets before the generic set, so a name in both comes back with its vendor
     * type. For example com.google.android.gms.ads.AdActivity gives ADMOB_AD_ACTIVITY, while a
     * name added only through addRegisterAdsActivity gives COMMON_AD_ACTIVITY.
     */
    public AdsActivityType getAdsActivityType(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return AdsActivityType.NOT_AD_ACTIVITY;
        }

        if (metaActivitySet.contains(activityName)) {
            return AdsActivityType.META_AD_ACTIVITY;
        }

        if (admobActivitySet.contains(activityName)) {
            return AdsActivityType.ADMOB_AD_ACTIVITY;
        }

        if (maxActivitySet.contains(activityName)) {
            return AdsActivityType.MAX_AD_ACTIVITY;
        }

        if (adsActivitySet.contains(activityName)) {
            return AdsActivityType.COMMON_AD_ACTIVITY;
        }

        return AdsActivityType.NOT_AD_ACTIVITY;
    }

    /**
     * The flag is set before the attempt, so a failed or skipped hook is not retried by later
     * calls. Each branch reads the static Singleton that holds the activity-manager binder for its
     * API level, takes its cached mInstance, and writes back a dynamic proxy over the same
     * interface, so every call from this process passes through ActivityManagerHandler first.
     */
    public void registerHookAmPlan() {
        if (registerHookAmPlan) {
            return;
        }
        registerHookAmPlan = true;
        int sdkVersion = Build.VERSION.SDK_INT;
        log(" hookAm SDK " + sdkVersion);
        try {
            Class<?> singletonCls;
            Class<?> amCls;
            // API 29 and later route activity starts through IActivityTaskManager; API 26 to 28
            // use IActivityManager's singleton; older levels use ActivityManagerNative.gDefault.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                // Android 10: ActivityTaskManager
                singletonCls = Class.forName("android.app.ActivityTaskManager");
                Field atmSingleton = singletonCls.getDeclaredField("IActivityTaskManagerSingleton");
                amCls = Class.forName("android.app.IActivityTaskManager");
                atmSingleton.setAccessible(true);

                Object singleton = atmSingleton.get(null);
                Field instanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                instanceField.setAccessible(true);
                Object instance = instanceField.get(singleton);
                log(" hookAm singleton " + singleton + "  instance " + instance);
                // mInstance stays null until the Singleton's get has run once. In that case the
                // hook gives up and reports instance null, and because the flag is already set it
                // will not try again.
                if (instance == null) {
                    log(" hookAm fail instance " + instance);
                    reportException("hook_failed", "instance null");
                    return;
                }

                Class<?>[] interfaces = {amCls};
                // An instance that is already a java.lang.reflect.Proxy is left alone, which also
                // keeps this code from wrapping a proxy that was installed earlier.
                if (Proxy.isProxyClass(instance.getClass())) {
                    reportException("hook_failed", "isProxyClass");
                    log(" hookAm: instance already proxy ");
                    return;
                }
                // The proxy implements only the binder interface, and the handler keeps the
                // original instance as the target for every forwarded call.
                Object proxy = Proxy.newProxyInstance(amCls.getClassLoader(), interfaces, new ActivityManagerHandler(instance));
                instanceField.set(singleton, proxy);
                log(" hookAm: success, proxy = " + proxy.getClass().getName());
            } else if (sdkVersion >= Build.VERSION_CODES.O) {
                singletonCls = Class.forName("android.app.ActivityManager");
                Field iamSingleton = singletonCls.getDeclaredField("IActivityManagerSingleton");
                amCls = Class.forName("android.app.IActivityManager");
                iamSingleton.setAccessible(true);

                Object singleton = iamSingleton.get(null);
                Field instanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                instanceField.setAccessible(true);
                Object instance = instanceField.get(singleton);
                log(" hookAm singleton " + singleton + "  instance " + instance);

                if (instance == null) {
                    log(" hookAm fail instance " + instance);
                    reportException("hook_failed", "instance null");
                    return;
                }

                Class<?>[] interfaces = {amCls};
                if (Proxy.isProxyClass(instance.getClass())) {
                    reportException("hook_failed", "isProxyClass");
                    log(" hookAm: instance already proxy ");
                    return;
                }
                Object proxy = Proxy.newProxyInstance(amCls.getClassLoader(), interfaces, new ActivityManagerHandler(instance));
                instanceField.set(singleton, proxy);
                log(" hookAm: success, proxy = " + proxy.getClass().getName());
            } else {
                singletonCls = Class.forName("android.app.ActivityManagerNative");
                Field iamSingleton = singletonCls.getDeclaredField("gDefault");
                amCls = Class.forName("android.app.IActivityManager");
                iamSingleton.setAccessible(true);

                Object singleton = iamSingleton.get(null);
                Field instanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                instanceField.setAccessible(true);
                Object instance = instanceField.get(singleton);
                log(" hookAm singleton " + singleton + "  instance " + instance);

                if (instance == null) {
                    log(" hookAm fail instance " + instance);
                    reportException("hook_failed", "instance null");
                    return;
                }

                Class<?>[] interfaces = {amCls};
                if (Proxy.isProxyClass(instance.getClass())) {
                    reportException("hook_failed", "isProxyClass");
                    log(" hookAm: instance already proxy ");
                    return;
                }
                Object proxy = Proxy.newProxyInstance(amCls.getClassLoader(), interfaces, new ActivityManagerHandler(instance));
                instanceField.set(singleton, proxy);
                log(" hookAm: success, proxy = " + proxy.getClass().getName());
            }


        } catch (Exception e) {
            // Any reflection error, such as a missing field or a denied access, ends here and is
            // reported as hook_failed with the exception text.
            log(" hookAm failed " + e.getMessage());
            reportException("hook_failed", e.toString());
        }
    }

    /**
     * InvocationHandler
     */
    private static class ActivityManagerHandler implements InvocationHandler {

        /**
         * Activity names declared in this app's manifest, loaded once per handler; the set is
         * empty if no context was available or the lookup failed.
         */
        private Set<String> myActivities;

        /**
         * The original binder object; every call that is not blocked is forwarded to it unchanged.
         */
        private final Object base;

        ActivityManagerHandler(Object base) {
            this.base = base;
            this.myActivities = loadMyActivities();
        }

        /**
         * Runs on whichever thread starts an activity. A start is blocked only when interception
         * is active, the target resolves as internal, it is in the ad set and blocking is on for
         * it; any other call goes on to base.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();
            boolean isActivityNonInterceptShow = DAUAdzManager.getInstance().isActivityNonInterceptShow();
            // The name test is a substring match, so variants such as startActivityAsUser are
            // covered; a method with no parameters arrives with null args and is forwarded without
            // inspection.
            if (!TextUtils.isEmpty(methodName) && methodName.contains("startActivity") && args != null) {
                int intentIndex = findFirstIntentIndex(args);
                if (intentIndex >= 0) {
                    Intent originalIntent = (Intent) args[intentIndex];
                    ResolvedTarget resolved = resolveTarget(originalIntent);
                    // An unresolved target has an empty class name, which matches neither the ad
                    // set nor the app set, so it can be reported but never blocked.
                    boolean isAdsActivity = ActivityManagerUtil.getInstance().isAdsActivity(resolved.className);
                    HashMap<String, Object> lastClickMessageBean =
                            ActivityManagerUtil.getInstance().getExtraMessage(HOOK_PLAN_NAME, isAdsActivity);
                    // 是否为业务Activity，不做处理
                    boolean isAppActivitySet = ActivityManagerUtil.getInstance().isAppActivitySet(resolved.className);
                    // A copy is made so that redirect_type (0 internal, 1 external), the summary
                    // and the caller go only into the show report, never into the intercept or
                    // exception reports built from lastClickMessageBean.
                    if (!isAppActivitySet && ActivityManagerUtil.getInstance().isReportAdsTestEvent()) {
                        HashMap<String, Object> newLastClickMessageBean = new HashMap<>(lastClickMessageBean);
                        // 是否为内部跳转
                        newLastClickMessageBean.put("redirect_type", resolved.isInternal ? "0" : "1");
                        newLastClickMessageBean.put("message_summary", resolved.summary());
                        // extractCaller walks the whole stack, so it runs only when extra messages
                        // are on; its result lands in other_message through toString.
                        if (ActivityManagerUtil.getInstance().isReportExtraMessage()) {
                            // 获取调用者
                            resolved.caller = extractCaller();
                            newLastClickMessageBean.put("other_message", resolved.toString());
                        }
                        ActivityManagerUtil.getInstance().reportShowActivityName(resolved.className, isActivityNonInterceptShow, newLastClickMessageBean);
                    }

                    // Targets resolved as external are never blocked or reported as intercepted
                    // here, and isInternal stays false whenever resolution fails.
                    if (!isActivityNonInterceptShow && resolved.isInternal) {
                        boolean isBlockPopUpAd = ActivityManagerUtil.getInstance().isBlockPopUpAd(resolved.className);
                        // 广告SDK
                        if (isAdsActivity) {
                            // 拦截广告投诉
                            ActivityManagerUtil.getInstance().reportInterceptMessage(resolved.className, lastClickMessageBean, isBlockPopUpAd, HOOK_PLAN_NAME);
                        } else if (!isAppActivitySet) {
                            // 未知的第三方投诉
                            ActivityManagerUtil.getInstance().reportExceptionVcActivity(resolved.className, lastClickMessageBean, HOOK_PLAN_NAME);
                        }
                        // Returns without calling base, so the system never receives the start;
                        // int-returning methods get 0 and all other methods get null.
                        if (isAdsActivity && isBlockPopUpAd) {
                            // 执行拦截流程
                            Class<?> returnType = method.getReturnType();
                            Object returnValue;
                            if (returnType == int.class || returnType == Integer.class) {
                                DAULogger.LogE(" ActivityManagerUtil 方案2 拦截活动跳转 " + originalIntent);
                                returnValue = 0;
                            } else {
                                DAULogger.LogE(" ActivityManagerUtil 方案2 拦截活动跳转 " + originalIntent);
                                returnValue = null;
                            }
                            return returnValue;
                        }
                    }

                }
            }
            // Unwrapping InvocationTargetException rethrows the binder's own exception, so callers
            // see the same failure they would see without the proxy.
            try {
                return method.invoke(base, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }

        /**
         * Scans from the top of the current stack and returns the first frame outside platform,
         * VM, proxy and this class's own code, as class.method cut to 80 characters. It returns an
         * empty string when every frame is filtered out or an exception occurs; because the test
         * is a substring match, any class whose name contains Proxy is skipped as well.
         */
        private static String extractCaller() {
            try {
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();

                for (StackTraceElement element : stack) {
                    String className = element.getClassName();

                    // 跳过系统类和框架类
                    if (className.startsWith("java.") ||
                            className.startsWith("android.") ||
                            className.startsWith("com.android.") ||
                            className.startsWith("dalvik.") ||
                            className.contains("Proxy") ||
                            className.contains("ActivityManagerUtil") ||
                            className.contains("ActivityManagerHandler")) {
                        continue;
                    }

                    // 返回业务类代码
                    return truncate(className + "." + element.getMethodName(), 80);
                }
            } catch (Exception e) {
            }
            return "";
        }

        private void log(String logMsg) {
        }

        /**
         * Dumps action, data, type, package, component, flags, categories and every extra through
         * log; a null intent logs one line and returns.
         */
        public void printIntent(Intent intent) {
            if (intent == null) {
                log("Intent is null");
                return;
            }

            // 打印Intent基本信息
            log("===== Intent Info =====");
            log("Action: " + intent.getAction());
            log("Data: " + intent.getData());
            log("Type: " + intent.getType());
            log("Package: " + intent.getPackage());
            log("Component: " + intent.getComponent());
            log("Flags: " + intent.getFlags());

            // 打印Category
            if (intent.getCategories() != null) {
                for (String category : intent.getCategories()) {
                    log("Category: " + category);
                }
            }

            // 打印Extras
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    log("Extra [" + key + "] = " + value);
                }
            } else {
                log("Extras: null");
            }

            log("=======================");
        }

        /**
         * Uses GET_ACTIVITIES on this app's own package, so activities declared in the manifest
         * count as internal even when a component names a different package.
         */
        private Set<String> loadMyActivities() {
            Set<String> activities = new HashSet<>();
            try {
                Context ctx = AppContextProvider.getContext();
                if (ctx != null) {
                    PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (pi.activities != null) {
                        for (ActivityInfo ai : pi.activities) {
                            activities.add(ai.name);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return activities;
        }

        private boolean isActivityInMyApp(String className) {
            if (TextUtils.isEmpty(className) || myActivities == null) {
                return false;
            }
            return myActivities.contains(className);
        }

        /**
         * Returns the index of the first Intent argument, or -1 when there is none, in which case
         * invoke forwards the call without inspecting it.
         */
        private int findFirstIntentIndex(Object[] args) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Intent) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 解析 Target Activity
         */
        private ResolvedTarget resolveTarget(Intent intent) {
            // Resolution stops at the first step that yields a class: explicit component, then
            // PackageManager resolution of the unwrapped intent, then the intent's package, then
            // its data scheme. On any exception the partial result is kept and the first 50
            // characters of the message go to error.
            ResolvedTarget resolved = new ResolvedTarget();

            if (intent == null) {
                return resolved;  // 返回空，不抛异常
            }
            try {
                Context ctx = AppContextProvider.getContext();
                if (ctx == null) {
                    return resolved;  // 返回空，不抛异常
                }

                PackageManager pm = ctx.getPackageManager();
                String myPkg = ctx.getPackageName();

                // 收集 Intent 信息
                fillIntentInfo(intent, resolved);

                // 1. component
                ComponentName component = intent.getComponent();
                // An explicit component decides everything: the target is internal when its
                // package is this app's package or its class is in the manifest list, so a
                // component naming another package with a class declared here still counts as
                // internal.
                if (component != null) {
                    resolved.className = component.getClassName();
                    resolved.packageName = component.getPackageName();
                    resolved.source = "component";
                    // 判断是否属于本应用的 Activity 进行字符串对比
                    if (TextUtils.equals(myPkg, resolved.packageName) || isActivityInMyApp(resolved.className)) {
                        resolved.isInternal = true;
                    } else {
                        resolved.isInternal = false;
                    }
                    return resolved;
                }

                // 2. resolveActivity
                Intent selectIntent = unwrapIntent(intent);
                // MATCH_DEFAULT_ONLY limits resolution to activities that accept CATEGORY_DEFAULT,
                // as an implicit startActivity does.
                ResolveInfo ri = pm.resolveActivity(selectIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (ri != null && ri.activityInfo != null) {
                    // When several apps match and none is preferred, resolution returns the
                    // platform resolver, which is not the real target, so only the source is
                    // marked chooser and the package and scheme steps still run. For example, an
                    // https view intent with no package and several browsers ends with source
                    // chooser, an empty class, isInternal false and scheme https.
                    if (TextUtils.equals("android", ri.activityInfo.packageName) || (!TextUtils.isEmpty(ri.activityInfo.name) && ri.activityInfo.name.contains("ResolverActivity"))) {
                        resolved.source = "chooser";
                    } else {
                        resolved.className = ri.activityInfo.name;
                        resolved.packageName = ri.activityInfo.packageName;
                        resolved.source = "resolve";
                        // 判断是否属于本应用的 Activity 进行字符串对比
                        if (TextUtils.equals(myPkg, resolved.packageName) || isActivityInMyApp(resolved.className)) {
                            resolved.isInternal = true;
                        } else {
                            resolved.isInternal = false;
                        }
                        return resolved;
                    }

                }

                // 3. package
                if (intent.getPackage() != null) {
                    resolved.packageName = intent.getPackage();
                    // 判断是否属于本应用的 Activity 进行字符串对比
                    resolved.isInternal = TextUtils.equals(myPkg, resolved.packageName);
                    if (TextUtils.isEmpty(resolved.source)) {
                        resolved.source = "package";
                    }
                }

                // 4. scheme 或 含选择器
                if (TextUtils.isEmpty(resolved.packageName) && !TextUtils.isEmpty(resolved.scheme)) {
                    // With no package but a data scheme the target is external; a source already
                    // set, such as chooser, is kept.
                    resolved.isInternal = false;
                    if (TextUtils.isEmpty(resolved.source)) {
                        resolved.source = "scheme";
                    }
                }

            } catch (Exception e) {
                resolved.error = truncate(e.getMessage(), 50);
            }

            return resolved;
        }

        /**
         * Returns the first max characters, or an empty string for null; for example
         * truncate("abcdef", 3) gives "abc".
         */
        private static String truncate(String s, int max) {
            if (s != null && s.length() > max) {
                return s.substring(0, max);
            }
            return s != null ? s : "";
        }

        /**
         * For ACTION_CHOOSER the wrapped EXTRA_INTENT is resolved instead of the chooser, using
         * the typed getParcelableExtra overload on API 33 and later. A selector, when present, is
         * returned in place of the intent, because the platform resolves an intent that has a
         * selector by that selector.
         */
        private Intent unwrapIntent(Intent intent) {
            // 解包 CHOOSER
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                Intent inner;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
                } else {
                    inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                if (inner != null) {
                    intent = inner;
                }
            }
            // 返回 selector
            if (intent.getSelector() != null) {
                return intent.getSelector();
            }
            return intent;
        }

        /**
         * Fills the descriptive fields from the original intent, not the unwrapped one, so for a
         * chooser the scheme and data come from the outer intent. Each string is shortened to keep
         * report payloads bounded.
         */
        private static void fillIntentInfo(Intent intent, ResolvedTarget resolved) {
            // Action
            resolved.action = intent.getAction() != null ? intent.getAction() : "";

            // Categories（简化）
            Set<String> categories = intent.getCategories();
            if (categories != null && !categories.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String cat : categories) {
                    if (sb.length() > 0) sb.append(",");
                    // 只取关键部分: android.intent.category.LAUNCHER -> LAUNCHER
                    sb.append(cat.replace("android.intent.category.", ""));
                }
                // Category names lose the android.intent.category. prefix, so LAUNCHER and DEFAULT
                // become "LAUNCHER,DEFAULT", and the result is capped at 60 characters.
                resolved.categories = truncate(sb.toString(), 60);
            }

            // Flags（简化为十六进制）
            int flags = intent.getFlags();
            // Zero flags leave the field empty; otherwise the value is written in hex, so
            // 268435456 becomes 0x10000000.
            if (flags != 0) {
                resolved.flags = "0x" + Integer.toHexString(flags);
            }

            // Type
            resolved.type = intent.getType() != null ? intent.getType() : "";

            // Data（解析关键字段）
            Uri data = intent.getData();
            if (data != null) {
                resolved.scheme = data.getScheme() != null ? data.getScheme() : "";
                resolved.host = data.getHost() != null ? data.getHost() : "";
                resolved.path = data.getPath() != null ? truncate(data.getPath(), 40) : "";
                // 只取前30个字符
                String query = data.getQuery();
                resolved.query = query != null ? truncate(query, 30) : "";
                // 只取前100个字符
                resolved.dataUri = truncate(data.toString(), 100);
            }

            // Extras（只记录key，最多30个字符）
            try {
                // Only keys are recorded, comma-joined and cut to 30 characters. Reading extras
                // can unparcel them, so any exception just leaves extraKeys empty.
                BaseBundle extras = intent.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String key : extras.keySet()) {
                        if (sb.length() > 0) sb.append(",");
                        sb.append(key);
                    }
                    resolved.extraKeys = truncate(sb.toString(), 30);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Plain result holder; every string field starts empty and isInternal false, so consumers
         * test for emptiness rather than null.
         */
        public static class ResolvedTarget {
            public String className = "";
            public String packageName = "";
            public boolean isInternal = false;
            public String source = "";

            public String action = "";
            public String categories = "";
            public String flags = "";
            public String type = "";
            public String scheme = "";
            public String host = "";
            public String path = "";
            public String query = "";
            public String dataUri = "";        // data URI
            public String extraKeys = "";      // Extra的key列表
            public String error = "";
            public String caller = "";

            public boolean hasClassName() {
                return !TextUtils.isEmpty(className);
            }

            /**
             * Labels the target by the strongest identifier present: the class name with an
             * internal or external tag, else the package with scheme and host, else the data URI,
             * else unknown. The package and URI forms are always tagged external, even when
             * isInternal is true.
             */
            public String summary() {
                if (hasClassName()) {
                    return (isInternal ? "[内部] " : "[外部] ") + className;
                } else if (!TextUtils.isEmpty(packageName)) {
                    return "[外部] pkg=" + packageName + " scheme=" + scheme + " host=" + host;
                } else if (!TextUtils.isEmpty(dataUri)) {
                    return "[外部] " + dataUri;
                }
                return "[未知]";
            }

            @NonNull
            @Override
            public String toString() {
                // Class, package, internal flag and source always appear; the other fields are
                // appended only when non-empty, which keeps other_message short.
                StringBuilder sb = new StringBuilder("ResolvedTarget{");
                sb.append("className='").append(className).append('\'');
                sb.append(", packageName='").append(packageName).append('\'');
                sb.append(", isInternal=").append(isInternal);
                sb.append(", source='").append(source).append('\'');

                if (!TextUtils.isEmpty(action)) {
                    sb.append(", action='").append(action).append('\'');
                }
                if (!TextUtils.isEmpty(categories)) {
                    sb.append(", categories='").append(categories).append('\'');
                }
                if (!TextUtils.isEmpty(flags)) {
                    sb.append(", flags='").append(flags).append('\'');
                }
                if (!TextUtils.isEmpty(type)) {
                    sb.append(", type='").append(type).append('\'');
                }
                if (!TextUtils.isEmpty(scheme)) {
                    sb.append(", scheme='").append(scheme).append('\'');
                }
                if (!TextUtils.isEmpty(host)) {
                    sb.append(", host='").append(host).append('\'');
                }
                if (!TextUtils.isEmpty(path)) {
                    sb.append(", path='").append(path).append('\'');
                }
                if (!TextUtils.isEmpty(query)) {
                    sb.append(", query='").append(query).append('\'');
                }
                if (!TextUtils.isEmpty(dataUri)) {
                    sb.append(", dataUri='").append(dataUri).append('\'');
                }
                if (!TextUtils.isEmpty(extraKeys)) {
                    sb.append(", extraKeys='").append(extraKeys).append('\'');
                }
                if (!TextUtils.isEmpty(error)) {
                    sb.append(", error='").append(error).append('\'');
                }
                if (!TextUtils.isEmpty(caller)) {
                    sb.append(", caller='").append(caller).append('\'');
                }
                sb.append('}');
                return sb.toString();
            }
        }
    }

    // 上报Activity销毁事件
    private void reportDestroyActivityName(String activityName, boolean isActivityNonInterceptShow, @Nullable HashMap<String, Object> adInfo) {
        // Skipped when test events are off. The map is built on the executor, and adInfo entries
        // are copied last, so they override name, ad_class_name or action if they share a key.
        if (!isReportAdsTestEvent()) {
            return;
        }
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("name", "destroy_activity");
                eventMap.put("ad_class_name", activityName);
                eventMap.put("action", isActivityNonInterceptShow ? "1" : "0");
                if (adInfo != null) {
                    eventMap.putAll(adInfo);
                }
                AdEventReporter.reportEvent("ads_sdk_test", eventMap, 1, 4);
            }
        });
    }

    /**
     * Not gated by the test-event switch, so hook and finish failures are always queued; the first
     * argument goes under name and the second under status, so a failed hook reports name
     * hook_failed with the exception text as status.
     */
    private void reportException(String errorMsg, String errorCode) {
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("name", errorMsg);
                hashMap.put("status", errorCode);
                AdEventReporter.reportEvent("ads_sdk_test", hashMap, 1, 4);
            }
        });

    }

    /**
     * intercept_message is read on the executor, so it reflects the show state when the task runs
     * rather than when it was queued. Its form is platform_failureTime_showTime_difference: after
     * a show success at 1000 it reads -1_0_1000_-1000, and after a later failure on platform 7 at
     * 1500 it reads 7_1500_1000_500.
     */
    private void reportShowActivityName(String activityName, boolean isActivityNonInterceptShow, @Nullable HashMap<String, Object> adInfo) {
        if (!isReportAdsTestEvent()) {
            return;
        }
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> eventMap2 = new HashMap<>();
                eventMap2.put("name", "record_activity");
                eventMap2.put("ad_class_name", activityName);
                eventMap2.put("action", isActivityNonInterceptShow ? "1" : "0");
                eventMap2.put("intercept_message", lastShowFailurePlat + "_" + lastShowFailureTime + "_" + lastShowTime + "_" + (lastShowFailureTime - lastShowTime));
                if (adInfo != null) {
                    eventMap2.putAll(adInfo);
                }
                AdEventReporter.reportEvent("ads_sdk_test", eventMap2, 1, 4);
            }
        });
    }

    /**
     * Takes a comma-separated list and removes each name from the generic set and all three vendor
     * sets. Names are not trimmed, so "a, b" removes "a" and " b".
     */
    public void unRegisterAdsActivity(String className) {
        if (TextUtils.isEmpty(className)) return;
        String[] activityNames = className.split(",");
        for (String activityName : activityNames) {
            if (!TextUtils.isEmpty(activityName)) {
                adsActivitySet.remove(activityName);
                metaActivitySet.remove(activityName);
                admobActivitySet.remove(activityName);
                maxActivitySet.remove(activityName);
            }
        }
        log(" unRegisterAdsActivity activityName " + className);
    }

    /**
     * Adds only to the generic set, so these names classify as COMMON_AD_ACTIVITY; splitting
     * follows the same rules, and the set ignores duplicates.
     */
    public void addRegisterAdsActivity(String className) {
        if (TextUtils.isEmpty(className)) return;
        String[] activityNames = className.split(",");
        for (String activityName : activityNames) {
            if (!TextUtils.isEmpty(activityName)) {
                adsActivitySet.add(activityName);
            }
        }
        log(" addRegisterAdsActivity activityName " + className);
    }

    /**
     * Adds to the app set, which exempts the names from blocking and from show and
     * unknown-activity reports.
     */
    public void addAppAdsActivity(String className) {
        if (TextUtils.isEmpty(className)) return;
        String[] activityNames = className.split(",");
        for (String activityName : activityNames) {
            if (!TextUtils.isEmpty(activityName)) {
                appActivitySet.add(activityName);
            }
        }
        log(" addAppAdsActivity activityName " + className);
    }


    /**
     * App-set names always get false; any other name follows the global switch.
     */
    public boolean isBlockPopUpAd(String className) {
        if (appActivitySet.contains(className)) {
            //业务Activity不会拦截
            return false;
        }
        return isBlockPopUpAd;
    }

    /**
     * Takes effect for both plans from the next activity start or creation; app-set names stay
     * exempt.
     */
    public void setBlockPopUpAd(boolean isBlockPopUpAd) {
        this.isBlockPopUpAd = isBlockPopUpAd;
    }


    public boolean isReportAdsTestEvent() {
        return isReportAdsTestEvent;
    }

    public void setReportAdsTestEvent(boolean reportAdsTestEvent) {
        isReportAdsTestEvent = reportAdsTestEvent;
    }

    /**
     * Guarded by a flag that is set before the context check, so a call made while no Application
     * is available marks the plan as registered without registering anything. Unregistering first
     * keeps the same callback object from being added twice.
     */
    public void registerLifecyclePlan() {
        if (registerLifecyclePlan) {
            return;
        }
        registerLifecyclePlan = true;
        Application app = AppContextProvider.getContext();
        if (app == null) {
            return;
        }
        app.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * The value is in seconds and is read each time a click report is scheduled, so a change
     * applies from the next click.
     */
    public void setClickReportActivityTime(long clickReportActivityTime) {
        this.clickReportActivityTime = clickReportActivityTime;
    }

    /**
     * Reads a stored boolean that defaults to false when the key is absent.
     */
    public boolean getCompulsoryDestroyActivity() {
        return SharedPreferencesUtil.getInstance().getBoolean("startCompulsoryDestroyActivity", false);
    }

    /**
     * Builds a fresh map on every call, stamped with the current time and the last click time. The
     * plan name is stored under the key held in HOOK_PLAN_NAME for both plans, so that entry reads
     * either hook_plan or routine_plan.
     */
    public HashMap<String, Object> getExtraMessage(String planName, boolean isAdsActivity) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("trigger_time", System.currentTimeMillis());
        hashMap.put("last_report_click_time", last_click_time);
        hashMap.put(HOOK_PLAN_NAME, planName);
        hashMap.put("is_ad_activity", isAdsActivity);
        hashMap.put("click_location", DAUAdzManager.getInstance().getClickValuesToString());
        hashMap.put("click_time", DAUAdzManager.getInstance().getLastNatGameOrBanner1ClickTime());
        return hashMap;
    }

    public void setReportExtraMessage(boolean reportExtraMessage) {
        isReportExtraMessage = reportExtraMessage;
    }

    public boolean isReportExtraMessage() {
        return isReportExtraMessage;
    }

    /**
     * Set to true in the constructor; controls whether the hook adds the caller and the full
     * target description to show reports.
     */
    private boolean isReportExtraMessage;

    /**
     * Entry point for ad events; it does nothing while test events are off. Each bean goes through
     * both handlers, which key on different upType values, so at most one of them changes state.
     */
    public void triggerReportAdsEvent(@NonNull HashMap<String, Object> bean) {
        if (!isReportAdsTestEvent()) {
            return;
        }
        //触发播放事件
        triggerShowFailureEvent(bean);
        // 触发点击事件
        triggerClickMessage(bean);
    }

    /**
     * Acts only for adzType 1, 2 or 4 when mediationType is not positive; a missing mediationType
     * parses to 0 and passes. upType 5 records a successful show, 26 records a failure with its
     * platformId, and any other value changes nothing.
     */
    private void triggerShowFailureEvent(@NonNull HashMap<String, Object> bean) {
        int adzType = PriceFormatter.parseInt(bean.get("adzType"), -1);
        if ((adzType == 1 || adzType == 4 || adzType == 2)&& PriceFormatter.parseInt(bean.get("mediationType"), 0) <= 0) {
            int upType = PriceFormatter.parseInt(bean.get("upType"), -1);
            if (upType == 5) {
                // 成功展示
                lastShowFailureTime = 0;
                lastShowFailurePlat = -1;
                lastShowTime = System.currentTimeMillis();
            } else if (upType == 26) {
                // 展示失败
                lastShowFailureTime = System.currentTimeMillis();
                lastShowFailurePlat = PriceFormatter.parseInt(bean.get("platformId"), -1);
            }
        }
    }

    /**
     * upType 4 with a non-positive mediationType counts as a click for any adzType: it clears the
     * failure state, stamps last_click_time and schedules the click report.
     */
    private void triggerClickMessage(@NonNull HashMap<String, Object> bean) {
        if (PriceFormatter.parseInt(bean.get("upType"), -1) == 4 && PriceFormatter.parseInt(bean.get("mediationType"), 0) <= 0) {
            //点击事件
            lastShowFailureTime = 0L;
            lastShowFailurePlat = -1;
            last_click_time =System.currentTimeMillis();
            reportClickTestEvent(bean);
        }
    }

    /**
     * The bean's fields and the trigger time are captured now, but the activity name is read when
     * the task runs after clickReportActivityTime seconds, so the report names the activity the
     * routine plan saw created in that window, or the earlier one if none was.
     */
    private void reportClickTestEvent(HashMap<String, Object> hashMap) {
        long triggerTime = System.currentTimeMillis();
        Object platId = hashMap.get("platformId");
        Object pplatid = hashMap.get("pPlatId");
        Object adztype = hashMap.get("adzType");
        Object rotaId = hashMap.get("rotaId");
        log(" reportClickTestEvent lastClickMessageBean " + hashMap);
        if (!isReportAdsTestEvent()) {
            return;
        }
        activityManagerThreadUtil.schedule(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("name", "click_event");
                eventMap.put("ad_class_name", lastOnCreateActivityName);
                eventMap.put("is_ad_activity", isAdsActivity(lastOnCreateActivityName));
                eventMap.put("trigger_time", triggerTime);
                // 平台ID
                eventMap.put("platid", platId);
                eventMap.put("pplatid", pplatid);
                // 广告位类型
                eventMap.put("adztype", adztype);
                eventMap.put("rotaid", rotaId);
                AdEventReporter.reportEvent("ads_sdk_test", eventMap, 1, 4);
            }
        }, clickReportActivityTime * 1000L, TimeUnit.MILLISECONDS);

    }


    /**
     * Sends two reports for a non-app, non-ad activity: an ad event with upType 27 and error_code
     * 4, then a report_exception_vc_activity event with the click context. It does not check the
     * test-event switch.
     */
    public void reportExceptionVcActivity(String className, @Nullable HashMap<String, Object> adInfo, String planName) {
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("upType", 27);
                map.put("adzId", "1");
                map.put("error_code", "4");
                map.put("error_msg", planName);
                map.put("ad_class_name", className);
                AdEventReporter2.getInstance().sendAdEvent(map);
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("name", "block_auto_popup_ad");
                eventMap.put("ad_class_name", className);
                if (adInfo != null) {
                    eventMap.putAll(adInfo);
                }
                AdEventReporter.reportEvent("report_exception_vc_activity", eventMap, 1, 4);
            }
        });
    }

    /**
     * For the routine plan the upType 27 event is always sent; for the hook plan it is sent only
     * when blocking. When blocking, an upType 28 event and a block_auto_popup_ad event with status
     * start follow, and a final block_auto_popup_ad event is always sent with status action when
     * blocking and start otherwise, so a blocked launch yields two block_auto_popup_ad events.
     */
    public void reportInterceptMessage(String className, @Nullable HashMap<String, Object> adInfo, boolean isBlockPopUpAd, String planName) {
        activityManagerThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                UserSegmentHelper.addCustomUserType(4);

                if (TextUtils.equals(planName, ROUTINE_PLAN_NAME) || (TextUtils.equals(planName, HOOK_PLAN_NAME) && isBlockPopUpAd)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("upType", 27);
                    map.put("adzId", "1");
                    map.put("error_code", "2");
                    map.put("error_msg", planName);
                    map.put("ad_class_name", className);
                    AdEventReporter2.getInstance().sendAdEvent(map);
                }


                if (isBlockPopUpAd) {
                    HashMap<String, Object> bean = new HashMap<>();
                    bean.put("upType", 28);
                    bean.put("adzId", "1");
                    bean.put("error_code", "2");
                    bean.put("error_msg", planName);
                    bean.put("ad_class_name", className);
                    AdEventReporter2.getInstance().sendAdEvent(bean);


                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("ad_class_name", className);
                    eventMap.put("status", "start");
                    if (adInfo != null) {
                        eventMap.putAll(adInfo);
                    }
                    // intercept_message is put after adInfo, so it overrides any same-named key
                    // that came from the click context.
                    eventMap.put("intercept_message", lastShowFailurePlat + "_" + lastShowFailureTime + "_" + lastShowTime + "_" + (lastShowFailureTime - lastShowTime));
                    AdEventReporter.reportEvent("block_auto_popup_ad", eventMap, 1, 4);
                }

                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("ad_class_name", className);
                eventMap.put("status", isBlockPopUpAd ? "action" : "start");
                if (adInfo != null) {
                    eventMap.putAll(adInfo);
                }
                eventMap.put("intercept_message", lastShowFailurePlat + "_" + lastShowFailureTime + "_" + lastShowTime + "_" + (lastShowFailureTime - lastShowTime));
                AdEventReporter.reportEvent("block_auto_popup_ad", eventMap, 1, 4);


            }
        });
    }
}
