/*
 * Central singleton that holds the parsed ad-slot configuration map and wires each slot (banners,
 * interstitials, rewarded videos, hot and cold splash, icon and native) to an AdPlatformBase
 * chosen by the config's adzUnionType. initConfig installs the manager tables and the saved
 * config. startSynNetConfig then swaps adzConfigs on each network config change and replays the
 * stored init calls. Interstitial and video slots keep per-slot manager lists, and the first two
 * entries of each list serve readiness and show calls. Readiness and price queries can reach
 * sibling slots listed in sharedCachePoolCode and the INTERSTITAL8/VIDEO8 shared pools, gated by
 * conversion thresholds read from customParams.
 */
package com.jh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.util.AdPlatformBase;
import app.util.AdQualityStore;
import app.util.AdsApiHelper;
import app.util.AgeHelper;
import app.util.AppContextProvider;
import app.util.AppLifecycleHub;
import app.util.DisplayUtils;
import app.util.LocalConfigLoader;
import app.util.NetConfigManager;
import app.util.PriceFormatter;
import app.util.ShowAdsManager;
import app.util.UmpHelper;

import com.adv.core.AdsClassLoader;
import com.adv.core.AdsManager;
import com.adv.core.AdsManagerImp;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.toolbox.Volley;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.UserGameHelper;
import com.common.route.age.AgeOptionListener;
import com.common.route.privacy.UmpResultListener;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUGameAdsConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNatGameAdConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUColdSplashListener;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUNatGameAdListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.utils.ActivityManagerUtil;
import com.jh.utils.AdResourceMonitor;
import com.jh.utils.AdsSensitivityManager;
import com.jh.utils.AdsSpRecordUtil;
import com.jh.utils.AdsUtil;
import com.jh.utils.AdsValueUtils;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.GameAdsReportManager;
import com.jh.utils.NumUtil;
import com.jh.utils.UserSegmentHelper;
import com.jh.view.NatGameAdContainer;

import gson.config.bean.local.AdzConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DAUAdzManager {

    /**
     * Keys into mManagerMap, the table installed by initManagerClass. getAdsManager and
     * openTestMode translate numeric union types into these names. A name missing from the table
     * yields no manager, and the slot that asked for it is skipped.
     */
    static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";
    static final String MAX_MANAGER = "DAUAdsManagerMAX";
    static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
    static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";
    static final String ADV_MANAGER = "DAUAdsManagerADV";


    /**
     * Value of currentGameMode that makes isInterstitialReady test the INTERSTITAL5 slot, whatever
     * reqAdzCode says.
     */
    private final static String GAME_TIME_INTERS_TYPE = "1";

    /**
     * Created lazily by getInstance. onDestroy sets it back to null, so the next getInstance call
     * builds a fresh manager with empty lists, null listeners and default rules.
     */
    private static volatile DAUAdzManager instance;

    /**
     * Created in startSynNetConfig, then released and nulled in onDestroy. requestConfig,
     * resetSpaceTime and the consent, age and segment listeners all do nothing while it is null.
     */
    NetConfigManager mDAUNetConfig;
    /**
     * Each of these five rules is copied from config.reqOpzRule only when that slot's config has
     * adzUnionType 0. Otherwise the field keeps its previous value, starting at -1.
     */
    private int videoReqOpzRule = -1;
    private int interReqOpzRule = -1;
    private int gameInterReqOpzRule = -1;
    private int customVideoReqOpRule = -1;
    private int inter4ReqOpzRule = -1;

    // 记录增量计算配置 video_int_multiple
    private double video_int_multiple = -1;//插全是否转Video
    // 记录增量计算配置 video_int_interval
    private int video_int_interval = -1;//插全是否转Video
    // 记录增量计算配置 video_int_time
    private int video_int_time = -1;//插全是否转Video
    // 记录增量计算配置 int_video_lifetime
    private int int_video_lifetime = -1;//插全是否转Video
    // 记录本次生命周期内插1累加次数
    private int currentInt1Count = 0;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private DAUAdzManager() {
    }

    /**
     * Requires an Activity context, because the container is attached with addContentView and the
     * cast fails for any other Context. The root view is kept between calls and is recreated only
     * after removeHotSplash has nulled it.
     */
    private void addHosSplashContainer(Context context) {
        if (hotSplashRootView == null) {
            hotSplashRootView = new RelativeLayout(context);
        }
        // Returning true consumes every touch on the full-screen container, so taps do not reach
        // the content underneath while the hot splash container is attached.
        hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A View can have only one parent, so a container still attached from an earlier call is
        // detached first. Without this, addContentView would throw.
        ViewGroup parentView = (ViewGroup) hotSplashRootView.getParent();
        if (parentView != null) {
            parentView.removeView(hotSplashRootView);
        }
        ((Activity) context).addContentView(hotSplashRootView, params);
    }

    /**
     * Maps adzUnionType 1, 5, 3, 6 and 0 to their manager keys. Any other value returns null, and
     * so does a known type whose key is absent from mManagerMap. Callers treat null as "leave this
     * slot uninitialised".
     */
    private AdPlatformBase getAdsManager(int type) {
        switch (type) {
            case 1:
                return getAdsManagerAdapter(ADMOB_MANAGER);
            case 5:
                return getAdsManagerAdapter(IRONSOURCE_MANAGER);

            case 3:
                return getAdsManagerAdapter(MAX_MANAGER);
            case 6:
                return getAdsManagerAdapter(TRADPLUS_MANAGER);
            case 0:
                return getAdsManagerAdapter(ADV_MANAGER);

        }
        return null;

    }

    /**
     * Shared body of getAdzCodeBestPrice (isRealSdkType false, which reads getAdRate) and
     * getAdzCodeBestRealPrice (true, which reads getAdPrice). An empty or null code, or a code
     * with no manager, prices at 0.0. The debug log is written only on the per-slot path, not for
     * the shared pools.
     */
    private double getAdzCodeBestPriceInternal(String adzCode, boolean isRealSdkType){
        if (TextUtils.isEmpty(adzCode)) {
            return 0.0;
        }

        // Any code containing INTERSTITAL8 or VIDEO8, including a member code inside a pool, is
        // priced by the shared manager only while that sharing is open. When it is closed, the
        // code falls through to getInterVideoAdsManagerBase. That method does not know the code,
        // so the result is 0.0.
        if (adzCode.contains("INTERSTITAL8") && isInters8ShareOpen()) {
            return isRealSdkType ? inters8Manager.getAdPrice(adzCode) : inters8Manager.getAdRate(adzCode);
        } else if (adzCode.contains("VIDEO8") && isVideo8ShareOpen()) {
            return isRealSdkType ? video8Manager.getAdPrice(adzCode) : video8Manager.getAdRate(adzCode);
        }

        AdPlatformBase adsManager = getInterVideoAdsManagerBase(adzCode);
        if (adsManager == null) {
            return 0.0;
        }
        double bestPrice = isRealSdkType
                ? adsManager.getAdPrice(adzCode)
                : adsManager.getAdRate(adzCode);

        DAULogger.LogDByDebug((isRealSdkType ? " getAdzCodeBestRealPrice" : " getAdzCodeBestPrice") + " adzCode " + adzCode + " price " + bestPrice);
        return bestPrice;
    }

    /**
     * 获取游戏配置
     * @return
     */
    private DAUGameAdsConfig getGameAdsConfig(){
        // Game ad settings are stored under the NATIVE key. A missing key, or a config of another
        // type stored there, yields null, which setGameAdsConfig treats like empty parameters.
        if(adzConfigs == null){
            return null;
        }
        DAUAdzBaseConfig baseConfig = adzConfigs.get("NATIVE");
        if(baseConfig instanceof DAUGameAdsConfig){
            return (DAUGameAdsConfig) baseConfig;
        }
        return null;
    }

    /**
     * Double-checked locking over the volatile field. The unsynchronised first check skips the
     * lock once an instance exists. The second check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static DAUAdzManager getInstance() {
        if (instance == null) {
            synchronized (DAUAdzManager.class) {
                if (instance == null) {
                    instance = new DAUAdzManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在原始广告位及其共享广告位中，找出满足转换条件且价格最高的广告位
     * @param originalAdzCode
     * @return
     */
    public String getShowComparePriceAdzCode(@NonNull String originalAdzCode) {
        // Starts with the original code at its own price, then walks the other shared codes and
        // replaces the winner only on a strictly higher price, so the original wins every tie. The
        // candidates come from a HashSet, so when two shared codes tie, which one is returned
        // depends on iteration order. Video candidates for an exact INTERSTITAL request, and
        // interstitial candidates for an exact VIDEO request, must first pass the conversion gates
        // below.
        String bestAdzCode = originalAdzCode;
        // 获取请求的广告位配置
        DAUAdzBaseConfig config = getAdsConfig(originalAdzCode);

        // With no config or no shared codes, the original code is returned at once, without any
        // price lookup.
        if (config == null || config.sharedCachePoolCode.isEmpty()) {
            return bestAdzCode; // 没有共享广告位直接返回
        }

        double originalAdzPrice = getAdzCodeBestPrice(originalAdzCode);

        // 原始广告位不能包含在共享广告位里
        Set<String> needCheckShareAdzCode = new HashSet<>(config.sharedCachePoolCode);
        // The copy lets the original code be dropped from the candidates without changing the
        // config's own sharedCachePoolCode set.
        needCheckShareAdzCode.remove(originalAdzCode);
        double bestPrice = originalAdzPrice; // 初始化最佳价格为原始广告位价格

        for (String adzCode : needCheckShareAdzCode) {
            if (TextUtils.isEmpty(adzCode)) {
                continue;
            }

            // The two pool names are matched exactly and then expanded into the member codes and
            // prices cached inside that pool. The returned code can therefore be a member code
            // rather than INTERSTITAL8 or VIDEO8. These members skip the conversion gates applied
            // to ordinary candidates, and a closed pool contributes an empty map.
            if ((TextUtils.equals(adzCode, "INTERSTITAL8") || TextUtils.equals(adzCode, "VIDEO8"))) {
                // 8层共享广告位，逐个比较其内部缓存的价格
                Map<String, Double> share8priceMap = getShare8CachePriceMap(adzCode);
                for (Map.Entry<String, Double> entry : share8priceMap.entrySet()) {
                    // Entries with an empty code or a null price are ignored rather than unboxed,
                    // which would throw on null.
                    if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                        continue;
                    }
                    if (entry.getValue() > bestPrice) { // 找出符合条件的最大价格广告位
                        bestPrice = entry.getValue();
                        bestAdzCode = entry.getKey();
                    }
                }
            } else {
                // 非8层共享广告位
                double adzPrice = getAdzCodeBestPrice(adzCode);

                // 插屏转激励 有一个条件不满足的话直接跳过
                if (TextUtils.equals(originalAdzCode, "INTERSTITAL") && adzCode.contains("VIDEO")) {
                    // Only an exact INTERSTITAL original is gated here. For an INTERSTITAL4 or
                    // INTERSTITAL5 original, video candidates compete on price alone. The three
                    // checks are independent, and each is open while its setting is at or below
                    // its threshold.
                    boolean isOpen1 = true;
                    // 配置 >1.0才开启有效
                    if (this.video_int_multiple > 1.0){
                        // Example with video_int_multiple 1.5 and an interstitial price of 2.0: a
                        // video at 3.2 passes (ratio 1.6), while 3.0 fails because a ratio of
                        // exactly 1.5 is not strictly greater. An original price of 0 or below
                        // lets any video price pass.
                        if ((originalAdzPrice <= 0.0) || (adzPrice / originalAdzPrice > this.video_int_multiple)) {
                            isOpen1 = true;
                        } else {
                            isOpen1 = false;
                        }
                    }
                    boolean isOpen2 = true;
                    // 插1按指定间隔转一次激励
                    int int1CurrentCount = this.getCurrentInt1Count();
                    if (this.video_int_interval > 0){
                        // With an interval of 3, counts 3, 6 and 9 pass, while 1, 2, 4 and 5 fail.
                        // A count of 0 also fails, even though 0 % 3 is 0.
                        if (int1CurrentCount <= 0 || int1CurrentCount % this.video_int_interval != 0) {
                            isOpen2 = false;
                        } else {
                            isOpen2 = true;
                        }
                    }
                    boolean isOpen3 = true;
                    // 插1次数达到配置后才允许转激励
                    if (this.video_int_time > 0){
                        // With video_int_time 5, counts 0 to 4 block the conversion, and 5 or more
                        // allow it.
                        if (int1CurrentCount < this.video_int_time) {
                            isOpen3 = false;
                        } else {
                            isOpen3 = true;
                        }
                    }
                    // A failed check drops this video candidate completely, so its price is never
                    // compared.
                    if (!isOpen1 || !isOpen2 || !isOpen3) {
                        continue;
                    }
                }

                // 激励转插屏：配置 >0 时需激励展示次数达到配置
                if (TextUtils.equals(originalAdzCode, "VIDEO") && adzCode.contains("INTERSTITAL")) {
                    // With int_video_lifetime 3, interstitial candidates are considered only after
                    // getVideo1ShowCount reports 3 or more. A value of 0 or -1 leaves this gate
                    // open.
                    boolean isOpen4 = true;
                    if (this.int_video_lifetime > 0) {
                        isOpen4 = AdsSpRecordUtil.getVideo1ShowCount() >= this.int_video_lifetime;
                    }
                    if (!isOpen4) {
                        continue;
                    }
                }

                // Strictly greater: a candidate priced the same as the current best never
                // displaces it.
                if (adzPrice > bestPrice) { // 找出符合条件的最大价格广告位
                    bestPrice = adzPrice;
                    bestAdzCode = adzCode;
                }
            }
        }

        return bestAdzCode;
    }

    /**
     * 获取8层共享广告位缓存的各广告位价格
     *
     * @param adzCode 8层共享广告位
     * @return 广告位与价格的映射
     */
    private Map<String, Double> getShare8CachePriceMap(String adzCode) {
        // A pool name that does not match, or a pool whose sharing is not open, yields a new empty
        // map. The caller's loop then simply finds no candidates.
        if (TextUtils.equals(adzCode, "INTERSTITAL8") && isInters8ShareOpen()) {
            return inters8Manager.getAdValues(adzCode);
        } else if (TextUtils.equals(adzCode, "VIDEO8") && isVideo8ShareOpen()) {
            return video8Manager.getAdValues(adzCode);
        }

        return new HashMap<>();
    }

    public String appId = "";
    public String adsUpMoreDtl = "0";
    public String cfgVer = "";
    public String storeUrl = "";
    public String category = "";
    public String mInterName = "";

    /**
     * This class only ever replaces the map as a whole: loadLocalConfig, onConfigChange and
     * onDestroy each assign a new one, and the volatile write publishes the new reference to other
     * threads. Keys are slot codes such as INTERSTITAL or VIDEO. The lookup-by-type methods scan
     * its values instead.
     */
    public volatile Map<String, DAUAdzBaseConfig> adzConfigs = new HashMap<>();
    /**
     * Maps a slot code to its per-app child configs. Entries are added by putVirIds.
     * getChildConfig returns null when either level is missing.
     */
    private Map<String, Map<String, DAUAdmobChildConfig>> virIdConfigs = new HashMap<>();

    /**
     * This class never adds entries to these public maps. clearVirIds empties all of them together
     * with virIdConfigs.
     */
    public Map<String, DAUAdmobChildConfig> admobChildConfigs = new HashMap<String, DAUAdmobChildConfig>();

    public Map<String, DAUAdmobChildConfig> maxChildConfigs = new HashMap<String, DAUAdmobChildConfig>();

    public Map<String, DAUAdmobChildConfig> errorMainConfigs = new HashMap<String, DAUAdmobChildConfig>();
    public Map<String, DAUAdmobChildConfig> ironsourceChildConfigs = new HashMap<String, DAUAdmobChildConfig>();

    public Map<String, DAUAdmobChildConfig> tradplusChildConfigs = new HashMap<String, DAUAdmobChildConfig>();


    public Map<String, DAUAdmobChildConfig> pangleChildConfigs = new HashMap<String, DAUAdmobChildConfig>();


    private HashSet<String> adVantaSet = new HashSet<>();

    /**
     * Bound to the main looper so that runMainThread can hand work to the main thread from
     * background threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public boolean fbBannerRota = true;
    private RelativeLayout hotSplashRootView;


    /**
     * Created once by initBannerRootViewIfNeed and shared as the container by the banner1,
     * collapsible banner and banner3 managers. Config changes do not rebuild it.
     */
    private volatile RelativeLayout mBannerRootView;


    /**
     * Each init method stores its listener here even when no config exists yet. initAdsManager
     * then replays that init with the same listener after a config change, and skips slots whose
     * listener is still null.
     */
    private DAUBannerListener bannerListener;
    private DAUInterstitialVideoListener interstitialListener;


    private DAUBannerListener banner3Listener;
    private DAUBannerListener collaspBannerListener;
    private DAUIconListener iconListener;
    private DAUNativeOverAdsListener nativeOverAdsListener;
    private DAUNatGameAdListener natGameAdListener;
    private DAUSplashListener splashListener;
    private DAUInterstitialVideoListener videoListener;
    private DAUInterstitialVideoListener customVideoListener;


    /**
     * Interstitial and video managers receive this proxy instead of the caller's listener.
     * initInterstitial, initVideo and initCustomVideo register the caller's listeners with
     * ShowAdsManager.
     */
    private final DAUInterstitialVideoListener proxyInterstitialVideoListener = ShowAdsManager.getInstance().asListener();

    /**
     * setProhibitedAdzPlat replaces this with a fresh copy, so later changes to the caller's set
     * do not reach isProhibitedAdzPlat.
     */
    private volatile Set<Integer> prohibitedAdzPlat = new CopyOnWriteArraySet<>();

    /**
     * Starts empty, so getAdsManager finds nothing until initManagerClass installs the table.
     * pause, resume, stop, onDestroy, initAdsSdk, startRquestAds and loadAdsFirstinit each loop
     * over all of its values.
     */
    private HashMap<String, AdPlatformBase> mManagerMap = new HashMap<String, AdPlatformBase>();

    private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<>();

    /**
     * Replaced as a whole by setIntVideoShareCachePools and keyed by slot code.
     * getIntVideoShareCachePools folds any code containing INTERSTITAL8 or VIDEO8 into that pool
     * name before the lookup.
     */
    HashMap<String, HashSet<String>> intVideoShareCachePools = new HashMap<>();


    AdPlatformBase bannerManger = null;
    /**
     * In each per-slot list, the manager from the latest init sits at index 0 and the previous
     * head, when different, sits behind it. Readiness and show calls look only at indexes 0 and 1,
     * so a slot that switched platform can still show an ad the old manager has cached.
     */
    List<AdPlatformBase> intersMangerList = new ArrayList<>();
    AdPlatformBase splashManger = null;
    AdPlatformBase coldSplashManger = null;
    /**
     * Raised by showColdSplash or setColdSplashNonInterceptShow, and read by
     * isActivityNonInterceptShow.
     */
    private volatile boolean isColdSplashNonInterceptShow = false;

    List<AdPlatformBase> videoMangerList = new ArrayList<>();

    List<AdPlatformBase> gamePlayIntersMangerList = new ArrayList<>();

    List<AdPlatformBase> inters4MangerList = new ArrayList<>();
    List<AdPlatformBase> customVideoMangerList = new ArrayList<>();

    AdPlatformBase collaspBannerManger = null;
    AdPlatformBase banner3Manger = null;
    /**
     * Each shared manager is created from defaultJhType on the first successful initInterstitial8
     * or initVideo8 and is not reset to null in this class. Whether a pool is usable is therefore
     * decided by the isInters8ShareOpen and isVideo8ShareOpen checks.
     */
    AdPlatformBase inters8Manager = null;    // 共享插全屏 可能为空
    AdPlatformBase video8Manager = null;     // 共享激励 可能为空
    AdPlatformBase iconManger = null;
    AdPlatformBase nativeOverManger = null;

    AdPlatformBase natGameAdManger = null;

    /**
     * Each flag is set true by its load method and not cleared in this class. isRequestAds reports
     * them, and loadInterstitial uses its three flags so each interstitial slot is loaded at most
     * once per instance.
     */
    private volatile boolean isRequestVideo = false;
    private volatile boolean isRequestVideo2 = false;
    private volatile boolean isReqeustVideo3 = false;
    private volatile boolean isRequestInterstitial = false;
    private volatile boolean isRequestInterstitial4 = false;
    private volatile boolean isRequestGameInterstitial = false;
    private volatile boolean isRequestBanner = false;
    private volatile boolean isRequestIcon = false;
    private volatile boolean isRequestNativeOver = false;
    private volatile boolean isRequestNatGameAd = false;
    // 点击原生游戏广告或 banner1 后的不拦截时长（毫秒）
    private volatile long lastNatGameOrBanner1ClickTime = System.currentTimeMillis();
    /**
     * Defaults to 2000 ms. setNatGameOrBanner1ClickNonInterceptTime takes seconds and keeps the
     * value at 2000 or above. The click time starts at construction, so the first two seconds
     * after getInstance also count as a non-intercept window.
     */
    private volatile long natGameOrBanner1ClickNonInterceptTime = 2000;
    private volatile String clickValuesToString = "";

    /**
     * The count is persisted under audio_ads_record_show_int, so it survives restarts. It starts
     * from 0 when the key is absent.
     */
    public void addAudioAdsRecordShowInt() {
        int audioAdsRecordShowInt = this.getAudioAdsRecordShowInt();
        this.setAudioAdsRecordShowInt(audioAdsRecordShowInt + 1);
    }

    /**
     * Unlike the audio count, this counter is kept only in memory. It feeds the interval and
     * minimum-count gates for converting interstitial requests to video.
     */
    public void addCurrentInt1Count(){
        currentInt1Count = currentInt1Count + 1;
    }

    public void adsGameAdStatusCallBack(String key, String data, String className) {
        GameAdsReportManager.getInstance().reportServer(key, data, className);
    }
    /**
     * Nothing is reported for a null context, or while AppUtil.isAmazonChannel returns true.
     */
    public void adsGameAdsApiStatic(Context context,HashMap<String, String> data) {
        if(context == null){
            return;
        }
        if(AppUtil.isAmazonChannel()){
            return;
        }
        AdsApiHelper.getInstance().reportApiStatic(context,data);
    }

    /**
     * The canShow checks hold no state in this class. Each one returns the answer AdsUtil gives.
     */
    public boolean canShowBanner() {
        return AdsUtil.getInstance().canShowNormalBanner();
    }

    /**
     * banner3 是否能展示
     *
     * @return
     */
    public boolean canShowBanner3() {
        return AdsUtil.getInstance().canShowBanner3();
    }

    public boolean canShowCollaspBanner() {
        return AdsUtil.getInstance().canShowCollaspBanner();
    }

    public boolean canShowCustomVideo(Context context) {
        return AdsUtil.getInstance().canShowCustomVideo(context);
    }

    /**
     * The four-argument form is called with isCrossScreenAd set to false.
     */
    public boolean canShowIntertitial(Context context, String localClass, String adsType) {
        return canShowIntertitial(context, localClass, adsType, false);
    }

    public boolean canShowIntertitial(Context context, String localClass, String adsType, boolean isCrossScreenAd) {
        return AdsUtil.getInstance().canShowIntertitial(context, localClass, adsType, isCrossScreenAd);
    }

    public boolean canShowSplash(String localClassName) {
        return AdsUtil.getInstance().canShowSplash(localClassName);
    }

    public boolean canShowVideo(Context context) {
        return AdsUtil.getInstance().canShowVideo(context);
    }


    /**
     * Publishes status 2 when isVideoReady holds, including readiness through shared pools and
     * siblings, and 1 otherwise. The custom-video variant below uses 202 and 201 the same way.
     */
    public void checkVideo1ButtonStatus() {
        if (isVideoReady()) {
            AdsManagerImp.getInstance().setVideoStatus(2);
        } else {
            AdsManagerImp.getInstance().setVideoStatus(1);
        }
    }

    public void checkVideo3ButtonStatus() {
        if (isCustomVideoReady()) {
            AdsManagerImp.getInstance().setVideoStatus(202);
        } else {
            AdsManagerImp.getInstance().setVideoStatus(201);
        }
    }

    /**
     * Called at the end of each config change, so the published button status follows the new
     * configs.
     */
    public void checkVideoButtonStatus() {
        checkVideo1ButtonStatus();
        checkVideo3ButtonStatus();
    }

    /**
     * Clears the child-config maps this class exposes. The slot configs in adzConfigs are left
     * untouched.
     */
    public void clearVirIds() {
        virIdConfigs.clear();
        maxChildConfigs.clear();
        admobChildConfigs.clear();
        ironsourceChildConfigs.clear();
        tradplusChildConfigs.clear();
        pangleChildConfigs.clear();
        errorMainConfigs.clear();
    }

    /**
     * 将8层共享广告位 code 转换为对应的主广告位 code
     *
     * @return
     */
    public String convertShare8AdzCode(String adzCode) {
        // Any code containing INTERSTITAL8, such as a member code of the pool, maps to
        // INTERSTITAL, and one containing VIDEO8 maps to VIDEO. Every other code, and an empty or
        // null one, comes back unchanged.
        if (TextUtils.isEmpty(adzCode)) {
            return adzCode;
        }

        if (adzCode.contains("INTERSTITAL8")) {
            return "INTERSTITAL";
        } else if (adzCode.contains("VIDEO8")) {
            return "VIDEO";
        }

        return adzCode;
    }

    /**
     * 当前场景是否可以插转 视频
     *
     * @return
     */
    public boolean currentSceneCanIntAllToVideo1() {
        // A lifetime of 0 or below disables the gate. That includes -1, the default passed to
        // parseInt in initVideo and the value before initVideo runs.
        if (int_video_lifetime <= 0) {
            return true;
        }
        // 激励展示次数达到配置才允许
        int currentVideoShowCount = AdsSpRecordUtil.getVideo1ShowCount();
        return currentVideoShowCount >= int_video_lifetime;
    }

    /**
     * 当前场景是否可以渲染1 转 插1
     *
     * @return
     */
    public boolean currentSceneCanVideoAllToIn1(double showPrice) {
        // A showPrice of 0 is replaced by the interstitial's current best rate. The price-ratio
        // rule then compares the higher of the VIDEO and VIDEO3 rates against it and returns false
        // at once on failure. If showPrice is still 0 or below, that rule is skipped and only the
        // interval and count rules decide.
        if (showPrice == 0) {
            showPrice = getAdzCodeBestPrice("INTERSTITAL");
        }

        double nextSceneLevelParice = 0.0;
        if (this.video_int_multiple > 1.0) {

            if (showPrice > 0) {
                nextSceneLevelParice = getAdzCodeBestPrice("VIDEO");
                double nextLevelPrice = getAdzCodeBestPrice("VIDEO3");
                nextSceneLevelParice = Math.max(nextSceneLevelParice, nextLevelPrice);

                // 激励价格与插屏价格之比必须大于倍率
                double priceRateDif = nextSceneLevelParice / showPrice;
                if (!(priceRateDif > this.video_int_multiple)) {
                    return false;
                }
            }

        }

        boolean isOpen2 = true;
        // 插1按指定间隔转一次激励
        if (this.video_int_interval > 0) {

            // Same interval rule as in getShowComparePriceAdzCode. With interval 4, a count of 8
            // passes and 6 fails.
            int int1CurrentCount = this.getCurrentInt1Count();
            if (int1CurrentCount <= 0 || int1CurrentCount % this.video_int_interval != 0) {
                isOpen2 = false;
            } else {
                isOpen2 = true;
            }
        }

        boolean isOpen3 = true;
        // 插1次数达到配置后才允许转激励
        if (this.video_int_time > 0) {

            int int1CurrentCount = this.getCurrentInt1Count();
            if (int1CurrentCount < this.video_int_time) {
                isOpen3 = false;
            } else {
                isOpen3 = true;
            }
        }

        return isOpen2 && isOpen3;
    }

    /**
     * Returns the live set. setAdVantaSet empties this object before swapping in the new one, so
     * earlier holders see it cleared.
     */
    public HashSet<String> getAdVantaSet() {
        return adVantaSet;
    }

    public HashMap<String, List<Class<?>>> getAdapterClass() {
        return mAdapterMap;
    }


    /**
     * An empty or null code returns null without touching the map.
     */
    public DAUAdzBaseConfig getAdsConfig(String adsParams) {
        if (TextUtils.isEmpty(adsParams)) {
            return null;
        }
        return adzConfigs.get(adsParams);
    }

    public AdPlatformBase getAdsManagerAdapter(String adsManager) {
        if (mManagerMap != null && mManagerMap.containsKey(adsManager)) {
            return mManagerMap.get(adsManager);
        }
        return null;
    }

    public int getAudioAdsRecordShowInt() {
        return SharedPreferencesUtil.getInstance().getInt("audio_ads_record_show_int", 0);
    }

    /**
     * 获取广告位当前的最佳价格
     * @param originalAdzCode
     * @return
     */
    public double getAdzCodeBestPrice(String originalAdzCode) {

        return getAdzCodeBestPriceInternal(originalAdzCode, false);
    }


    /**
     * 获取广告位当前的最佳真实价格，与{@link #getAdzCodeBestPrice(String)} 逻辑一致
     *
     * @param originalAdzCode
     * @return
     */
    public double getAdzCodeBestRealPrice(String originalAdzCode) {

        return getAdzCodeBestPriceInternal(originalAdzCode, true);
    }

    /**
     * @param position    广告类型
     * @param bannerLevel banner 层级 0 banner1 1 collaspBanner 2 banner3
     * @return
     */
    public DAUBannerConfig getBannerConfig(int position, int bannerLevel) {
        // Scans every config and returns the first one whose adzType equals position and whose
        // bannerType equals bannerLevel. The callers in this class pass position 0 with level 0
        // for banner1, 1 for the collapsible banner and 2 for banner3.
        Collection<DAUAdzBaseConfig> configCollection = DAUAdzManager.getInstance().adzConfigs.values();
        Iterator<DAUAdzBaseConfig> iterator = configCollection.iterator();
        while (iterator.hasNext()) {
            DAUAdzBaseConfig config = iterator.next();
            if (position == config.adzType && config instanceof DAUBannerConfig) {
                DAUBannerConfig bannerConfig = (DAUBannerConfig) config;
                if (bannerConfig.bannerType == bannerLevel) {
                    return bannerConfig;
                }
            }
        }

        return null;
    }

    /**
     * Falls back to 50 dp converted to pixels when no banner1 manager has been set up.
     */
    public int getBannerHeight() {
        if (bannerManger != null) {
            return bannerManger.getScreenDensityPx();
        }
        return DisplayUtils.dp2px(AppContextProvider.getContext(), 50f);
    }

    /**
     * Uses whichever config getConfig finds first for that adzType. Returns 0 when there is none.
     */
    public int getCalculationDays(int id) {
        DAUAdzBaseConfig config = getInstance().getConfig(id);
        if (config != null) {
            return PriceFormatter.toInt(config.resetPeriod);
        }
        return 0;
    }

    public int getCalculationTimes(int id) {
        DAUAdzBaseConfig config = getInstance().getConfig(id);
        if (config != null) {
            return config.timesShow;
        }
        return 0;
    }


    /**
     * Returns null when either the slot code or the app id has no entry.
     */
    public DAUAdmobChildConfig getChildConfig(String adzCode, String appId) {
        return virIdConfigs.get(adzCode) != null ? virIdConfigs.get(adzCode).get(appId) : null;
    }

    public String getClickValuesToString() {
        return clickValuesToString;
    }

    /**
     * 获取 adzType 对应的广告位配置
     *
     * @return
     */
    public DAUAdzBaseConfig getConfig(int configType) {
        // Matches on adzType alone, whatever the subtype. For adzType 1, any interstitial variant
        // may be returned, and HashMap iteration order decides which.
        Collection<DAUAdzBaseConfig> configCollection = DAUAdzManager.getInstance().adzConfigs.values();
        Iterator<DAUAdzBaseConfig> iterator = configCollection.iterator();
        while (iterator.hasNext()) {
            DAUAdzBaseConfig config = iterator.next();
            if (configType == config.adzType) {
                return config;
            }
        }
        return null;
    }

    /**
     * 总控时间获取
     *
     * @return
     */
    public int getConfigRateSpaceTime() {

        // Only a timeLimit above 4.0 counts, and it is multiplied by 60. Example: interstitial 10
        // and video 6 give min(600, 360) = 360. Interstitial 10 with video unset gives 600. Both
        // unset, or both 4.0 or below, give 1200.
        if (adzConfigs == null) {
            return 1200;
        }
        // 插屏配置的时间间隔
        int interIncCodeTime = 0;
        // getConfig(1) takes whichever adzType-1 config the map yields first, and getConfig(4)
        // likewise for video. With several variants configured, the timeLimit used can depend on
        // map order.
        DAUAdzBaseConfig interIncCodeConfig = DAUAdzManager.getInstance().getConfig(1);
        if (interIncCodeConfig != null && interIncCodeConfig.timeLimit > 4.0) {
            interIncCodeTime = PriceFormatter.toInt(interIncCodeConfig.timeLimit) * 60;
        }

        // 激励配置的时间间隔
        int videoIncCodeTime = 0;
        DAUAdzBaseConfig videoIncCodeConfig = DAUAdzManager.getInstance().getConfig(4);
        if (videoIncCodeConfig != null && videoIncCodeConfig.timeLimit > 4.0) {
            videoIncCodeTime = PriceFormatter.toInt(videoIncCodeConfig.timeLimit) * 60;
        }

        // 两个值都为0时 使用默认间隔
        if (interIncCodeTime == 0 && videoIncCodeTime == 0) {
            return 1200;
        }
        // 两个值都有时取较小值
        if (interIncCodeTime != 0 && videoIncCodeTime != 0) {
            return Math.min(interIncCodeTime, videoIncCodeTime);

        }

        // Exactly one of the two values is non-zero here, so max returns it.
        return Math.max(interIncCodeTime, videoIncCodeTime);
    }

    public int getCurrentInt1Count() {
        return currentInt1Count;
    }

    public int getCustomVideoReqOpRule() {
        return customVideoReqOpRule;
    }

    public NetConfigManager getDAUNetConfig() {
        return mDAUNetConfig;
    }

    /**
     * Returns the config's own list rather than a copy. A missing config yields a new empty list.
     */
    public List<String> getEcpmLevels(int id) {
        DAUAdzBaseConfig config = getInstance().getConfig(id);
        if (config != null) {
            return config.ecpmLevels;
        }
        return new ArrayList<>();
    }


    public int getGameInterReqOpzRule() {
        return gameInterReqOpzRule;
    }


    /**
     * 获取游戏中插屏的模式请求配置
     *
     * @return
     */
    public List<HashMap<String, Object>> getGameIntersModeConfig() {
        // Subtype 3 is the interstitial config that initInterstitial loads into
        // gamePlayIntersMangerList.
        DAUInterstitialConfig config = getIntersConfig(1, 3);

        if (config != null) {
            return config.delayRequestConfig;
        }

        return null;
    }

    public DAUIconConfig getIconConfig(int position) {
        Collection<DAUAdzBaseConfig> configCollection = DAUAdzManager.getInstance().adzConfigs.values();
        Iterator<DAUAdzBaseConfig> iterator = configCollection.iterator();
        while (iterator.hasNext()) {
            DAUAdzBaseConfig config = iterator.next();
            if (position == config.adzType && config instanceof DAUIconConfig) {
                return (DAUIconConfig) config;
            }
        }
        return null;
    }


    /**
     * Exact INTERSTITAL8 or VIDEO8 codes use the shared manager whenever it exists, without the
     * sharing checks that the price lookups apply. Other codes go through
     * getInterVideoAdsManagerBase. The method returns null for a null adapter, an empty code or a
     * missing manager.
     */
    public HashMap<String, Double> getIntVideoSecondPrice(DAUAdsAdapter adsAdapter, String currentRequestAdz) {
        if (adsAdapter == null || TextUtils.isEmpty(currentRequestAdz)) {
            return null;
        }

        if (TextUtils.equals(currentRequestAdz, "INTERSTITAL8")) {
            return inters8Manager != null ? inters8Manager.getAdPriceMap(adsAdapter, currentRequestAdz) : null;
        } else if (TextUtils.equals(currentRequestAdz, "VIDEO8")) {
            return video8Manager != null ? video8Manager.getAdPriceMap(adsAdapter, currentRequestAdz) : null;
        }

        AdPlatformBase platformBase = getInterVideoAdsManagerBase(currentRequestAdz);
        if (platformBase == null) {
            return null;
        }
        return platformBase.getAdPriceMap(adsAdapter, currentRequestAdz);
    }


    /**
     * Returns the stored set itself, so changes a caller makes to it change the pool. A missing
     * key yields a new empty set that is not stored.
     */
    public HashSet<String> getIntVideoShareCachePools(String reqAdzCode) {
        if (TextUtils.isEmpty(reqAdzCode)) {
            return new HashSet<>();
        }
        // 请求代码包含8层共享广告位时，按8层共享广告位取
        String contentAdzCode = reqAdzCode.contains("INTERSTITAL8") ? "INTERSTITAL8" :
                reqAdzCode.contains("VIDEO8") ? "VIDEO8" : reqAdzCode;
        HashSet<String> cachePoolCodeHashSet = intVideoShareCachePools.get(contentAdzCode);
        return cachePoolCodeHashSet == null ? new HashSet<>() : cachePoolCodeHashSet;
    }


    /**
     * Unlike getIntVideoShareCachePools, an empty code or a missing config returns null here, not
     * an empty set.
     */
    public HashSet<String> getIntVideoSharedCachePoolCode(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return null;
        }

        DAUAdzBaseConfig config = getAdsConfig(adzCode);
        if (config == null) {
            return null;
        }

        return config.sharedCachePoolCode;
    }

    public int getInter4ReqOpzRule() {
        return inter4ReqOpzRule;
    }


    public int getInterReqOpzRule() {
        return interReqOpzRule;
    }

    /**
     * Knows only the five exact slot codes, and any other code, including pool codes, returns
     * null. The code must be non-null, because a Java switch on a null String throws
     * NullPointerException. Only the head at index 0 is returned, never the older manager at index
     * 1.
     */
    public AdPlatformBase getInterVideoAdsManagerBase(String reqAdzCode) {

        switch (reqAdzCode) {
            case "INTERSTITAL": {
                if (intersMangerList.isEmpty()) {
                    return null;
                }
                return intersMangerList.get(0);
            }

            case "INTERSTITAL4": {
                if (inters4MangerList.isEmpty()) {
                    return null;
                }
                return inters4MangerList.get(0);
            }
            case "INTERSTITAL5": {
                if (gamePlayIntersMangerList.isEmpty()) {
                    return null;
                }
                return gamePlayIntersMangerList.get(0);
            }
            case "VIDEO": {
                if (videoMangerList.isEmpty()) {
                    return null;
                }
                return videoMangerList.get(0);
            }

            case "VIDEO3": {
                if (customVideoMangerList.isEmpty()) {
                    return null;
                }
                return customVideoMangerList.get(0);
            }
            default: {
                return null;
            }
        }
    }


    /**
     * 获取插4的模式请求配置
     *
     * @return
     */
    public List<HashMap<String, Object>> getInters4ModeConfig() {
        // Subtype 2 is the interstitial config that initInterstitial loads into inters4MangerList.
        DAUInterstitialConfig config = getIntersConfig(1, 2);

        if (config != null) {
            return config.delayRequestConfig;
        }

        return null;
    }

    /**
     * 获取配置库参与请求的8层共享插屏广告位配置
     *
     * @return playinters == 8 且为有效的8层共享配置
     */
    public List<DAUInterstitialConfig> getInters8Configs() {
        // Works on a copied list of the current map's values. A config is kept only if it passes
        // NumUtil's request cap, has playinters 8 and passes isValidShare8Config.
        List<DAUAdzBaseConfig> configCollection = new ArrayList<>(adzConfigs.values());
        List<DAUInterstitialConfig> inters8Result = new ArrayList<>();
        for (DAUAdzBaseConfig config : configCollection) {
            if (!(config instanceof DAUInterstitialConfig)) {
                continue;
            }
            if (!NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
                continue;
            }
            DAUInterstitialConfig interstitialConfig = (DAUInterstitialConfig) config;
            if ((interstitialConfig.playinters != 8) || !isValidShare8Config(interstitialConfig)) {
                continue;
            }
            inters8Result.add(interstitialConfig);
        }
        return inters8Result;
    }



    /**
     * Returns the first config with adzType position and the given playinters. initInterstitial
     * uses subtypes 0, 2 and 3 for its three slots.
     */
    public DAUInterstitialConfig getIntersConfig(int position, int playinters) {
        Collection<DAUAdzBaseConfig> configCollection = DAUAdzManager.getInstance().adzConfigs.values();
        Iterator<DAUAdzBaseConfig> iterator = configCollection.iterator();

        while (iterator.hasNext()) {
            DAUAdzBaseConfig config = iterator.next();
            if (position == config.adzType && config instanceof DAUInterstitialConfig) {
                DAUInterstitialConfig interstitialConfig = (DAUInterstitialConfig) config;
                if (interstitialConfig.playinters == playinters) {
                    return interstitialConfig;
                }
            }
        }
        return null;
    }


    /**
     * 获取插1的模式请求配置
     *
     * @return
     */
    public List<HashMap<String, Object>> getIntersModeConfig() {
        DAUInterstitialConfig config = getIntersConfig(1, 0);

        if (config != null) {
            return config.delayRequestConfig;
        }
        return null;
    }


    public long getLastNatGameOrBanner1ClickTime() {
        return lastNatGameOrBanner1ClickTime;
    }

    public DAUNatGameAdConfig getNatGameAdConfig(int position) {
        Collection<DAUAdzBaseConfig> configCollection = DAUAdzManager.getInstance().adzConfigs.values();
        Iterator<DAUAdzBaseConfig> iterator = configCollection.iterator();
        while (iterator.hasNext()) {
            DAUAdzBaseConfig config = iterator.next();
            if(position == config.adzType && config instanceof DAUNatGameAdConfig){
                return (DAUNatGameAdConfig) config;
            }
        }
        return null;
    }

    public DAUNativeOverConfig getNativeOverConfig(int position) {
        Collection<DAUAdzBaseConfig> configCollection = DAUAdzManager.getInstance().adzConfigs.values();
        Iterator<DAUAdzBaseConfig> iterator = configCollection.iterator();
        while (iterator.hasNext()) {
            DAUAdzBaseConfig config = iterator.next();
            if(position == config.adzType && config instanceof DAUNativeOverConfig){
                return (DAUNativeOverConfig) config;
            }
        }
        return null;
    }

    /**
     * 获取当前请求次数
     *
     * @return
     */
    public int getRequestAdsCount() {
        // Adds getAdCount from the head manager of each interstitial and video list, plus the
        // collapsible banner, banner3, hot splash and native game managers. Banner1, icon,
        // native-over, cold splash and the shared pool managers are not counted.
        int count = 0;
        if (!intersMangerList.isEmpty()) {
            AdPlatformBase manager = intersMangerList.get(0);
            if (manager != null) {
                count += manager.getAdCount("INTERSTITAL");
            }
        }

        if (!inters4MangerList.isEmpty()) {
            AdPlatformBase manager = inters4MangerList.get(0);
            if (manager != null) {
                count += manager.getAdCount("INTERSTITAL4");
            }
        }
        if(!gamePlayIntersMangerList.isEmpty()){
            AdPlatformBase manager = gamePlayIntersMangerList.get(0);
            if (manager != null) {
                count += manager.getAdCount("INTERSTITAL5");
            }
        }
        if (!videoMangerList.isEmpty()) {
            AdPlatformBase manager = videoMangerList.get(0);
            if (manager != null) {
                count += manager.getAdCount("VIDEO");
            }
        }
        if (!customVideoMangerList.isEmpty()) {
            AdPlatformBase manager = customVideoMangerList.get(0);
            if (manager != null) {
                count += manager.getAdCount("VIDEO3");
            }
        }

        if (collaspBannerManger != null) {
            count += collaspBannerManger.getAdCount("BANNER2");
        }

        if (banner3Manger != null) {
            count += banner3Manger.getAdCount("BANNER3");
        }

        if (splashManger != null) {
            count += splashManger.getAdCount("SPLASH2");
        }
        if(natGameAdManger != null){
            count += natGameAdManger.getAdCount("NATIVE_BIG");
        }
        return count;
    }

    /**
     * hotsplash 1 selects the hot splash config, used by hasHotSplash and initAndLoadHotSplash.
     * hotsplash 0 selects the cold one, used by requestColdSplash.
     */
    public DAUSplashConfig getSplashConfig(int position, int hotSplash) {
        Collection<DAUAdzBaseConfig> configCollection = DAUAdzManager.getInstance().adzConfigs.values();
        Iterator<DAUAdzBaseConfig> iterator = configCollection.iterator();
        while (iterator.hasNext()) {
            DAUAdzBaseConfig config = iterator.next();
            if (position == config.adzType && config instanceof DAUSplashConfig) {
                DAUSplashConfig splashConfig = (DAUSplashConfig) config;
                if (splashConfig.hotsplash == hotSplash) {
                    return splashConfig;
                }
            }
        }

        return null;
    }


    /**
     * 获取配置库参与请求的8层共享激励广告位配置
     *
     * @return videotype == 8 且为有效的8层共享配置
     */
    public List<DAUVideoConfig> getVideo8Configs() {
        // Same filter as getInters8Configs, applied to video configs whose videotype is 8.
        List<DAUAdzBaseConfig> configCollection = new ArrayList<>(adzConfigs.values());
        List<DAUVideoConfig> video8Result = new ArrayList<>();
        for (DAUAdzBaseConfig config : configCollection) {
            if (!(config instanceof DAUVideoConfig)) {
                continue;
            }
            if (!NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
                continue;
            }
            DAUVideoConfig videoConfig = (DAUVideoConfig) config;
            if ((videoConfig.videotype != 8) || !isValidShare8Config(videoConfig)) {
                continue;
            }
            video8Result.add(videoConfig);
        }
        return video8Result;
    }

    public DAUVideoConfig getVideoConfig(int position, int playVideo) {
        Collection<DAUAdzBaseConfig> configCollection = DAUAdzManager.getInstance().adzConfigs.values();
        Iterator<DAUAdzBaseConfig> iterator = configCollection.iterator();
        while (iterator.hasNext()) {
            DAUAdzBaseConfig config = iterator.next();
            if (position == config.adzType && config instanceof DAUVideoConfig) {
                DAUVideoConfig videoConfig = (DAUVideoConfig) config;
                if (videoConfig.videotype == playVideo) {
                    return videoConfig;
                }
            }

        }

        return null;
    }

    public int getVideoReqOpzRule() {
        return videoReqOpzRule;
    }

    public Map<String, DAUAdmobChildConfig> getVirIds(String virId) {
        return virIdConfigs.get(virId);
    }

    /**
     * Checks only that a hot splash config exists. It does not test the request cap or whether an
     * ad is loaded.
     */
    public boolean hasHotSplash() {
        DAUSplashConfig config = getSplashConfig(2, 1);
        if (config != null) {
            return true;
        }
        return false;
    }

    /**
     * Calls, through a separate AdPlatformBase hook each, whichever of the banner1, collapsible
     * banner and banner3 managers have been set up. hiddenBanner3 repeats only the banner3 call.
     */
    public void hiddenBanner() {
        if (bannerManger != null) {
            bannerManger.releaseAdPlatform();
        }
        if (collaspBannerManger != null) {
            collaspBannerManger.onAdRetry();
        }
        if (banner3Manger != null) {
            banner3Manger.onAdRequest();
        }
    }

    public void hiddenBanner3() {
        if (banner3Manger != null) {
            banner3Manger.onAdRequest();
        }

    }

    public void hideNatGameAd(){
        if(natGameAdManger != null){
            natGameAdManger.onAdPreload();
        }
    }

    /**
     * Replaces the table by reference. Entries are not copied.
     */
    public void initAdapterClass(HashMap<String, List<Class<?>>> mAdapterMap) {
        this.mAdapterMap = mAdapterMap;
    }

    /**
     * Each installed manager receives the Application. Calling this before initManagerClass
     * reaches no manager, because the table starts empty.
     */
    public void initAdsSdk(Application app) {
        for (AdPlatformBase adsManger : mManagerMap.values()) {
            adsManger.initSdk(app);
        }
    }


    /**
     * 初始化并预加载热开屏
     *
     * @param context
     * @param listener
     */
    public void initAndLoadHotSplash(Context context, DAUSplashListener listener) {

        // A null listener returns before anything is stored, so initAdsManager will not replay the
        // hot splash. When the config is missing or over its request cap, splashManger keeps
        // whatever it held before.
        if (listener == null) {
            return;
        }
        splashListener = listener;

        DAUSplashConfig config = getSplashConfig(2, 1);
        if (config != null) {
            if (!NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
                return;
            }
            splashManger = getAdsManager(config.adzUnionType);
            if (splashManger == null) {
                return;
            }
            // Passes whatever hotSplashRootView holds at this moment. That is null before
            // ShowHotSplash first runs and again after removeHotSplash.
            splashManger.loadSplashAd(hotSplashRootView, config, context, listener);
        }
    }

    /**
     * The listener is stored even when no banner1 config exists, so a later config change can set
     * the slot up through initAdsManager. Unlike the other slots, the three banner inits apply no
     * NumUtil request cap.
     */
    public void initBanner(Context context, DAUBannerListener listener) {
        bannerListener = listener;
        DAUBannerConfig config = getBannerConfig(0, 0);

        if (config != null) {
            initBannerRootViewIfNeed(context);
            bannerManger = getAdsManager(config.adzUnionType);
            if (bannerManger == null) {
                return;
            }
            bannerManger.loadBannerPlatform(config, context, listener, mBannerRootView);
        }

    }

    public void initBanner3(Context context, DAUBannerListener listener) {
        banner3Listener = listener;
        DAUBannerConfig config = getBannerConfig(0, 2);

        if (config != null) {
            initBannerRootViewIfNeed(context);
            banner3Manger = getAdsManager(config.adzUnionType);
            if (banner3Manger == null) {
                return;
            }
            banner3Manger.loadBannerAd(config, context, listener, mBannerRootView);
        }
    }

    /**
     * The first call needs an Activity context, because the root is attached with addContentView.
     * Later calls reuse that root even when a different context is passed.
     */
    private void initBannerRootViewIfNeed(Context context) {
        if (mBannerRootView == null) {
            mBannerRootView = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ((Activity) context).addContentView(mBannerRootView, params);
        }
    }


    public void initCollaspBanner(Context context, DAUBannerListener listener) {
        this.collaspBannerListener = listener;
        DAUBannerConfig config = getBannerConfig(0, 1);

        if (config != null) {
            initBannerRootViewIfNeed(context);
            collaspBannerManger = getAdsManager(config.adzUnionType);
            if (collaspBannerManger == null) {
                return;
            }
            collaspBannerManger.showBannerAd(config, context, listener, mBannerRootView);
        }

    }

    /**
     * The manager and adapter tables are installed first, because getAdsManager finds nothing
     * until mManagerMap is filled. The saved config is then loaded into adzConfigs before the
     * activity hooks, NumUtil and the sensitivity and quality stores start.
     */
    public void initConfig(Application application) {
        initManagerClass(AdsClassLoader.getManagerClass());
        initAdapterClass(AdsClassLoader.getAdapterClass());
        DAUAdsApp.getInstance().getAllAppPlatId();
        loadLocalConfig(application);
        // The pop-up ad guard watches from the start; each config sets its switches.
        ActivityManagerUtil.getInstance().registerHookAmPlan();
        ActivityManagerUtil.getInstance().registerLifecyclePlan();
        startSynNumUtil(application);
        AdResourceMonitor.getInstance().takeStorageSnapshot(application);
        AdsSensitivityManager.getInstance().resetSensitivityData();
        AdsSensitivityManager.getInstance().checkLastSessionQuickExit();
        AdQualityStore.getInstance().init();
    }

    /**
     * 请求广告位是否配置了有效的8层共享广告位
     * @param reqAdzCode
     * @param share8Code
     * @return
     */
    private boolean isShare8Configured(String reqAdzCode, String share8Code) {
        // (INTERSTITAL -> INTERSTITAL8 ,VIDEO -> VIDEO8)
        DAUAdzBaseConfig adzBaseConfig = getAdsConfig(reqAdzCode);
        // Both conditions must hold: the requesting slot lists the pool name in
        // sharedCachePoolCode, and the pool's own config passes isValidShare8Config. A missing
        // pool config fails that check through its null test.
        if (adzBaseConfig != null && adzBaseConfig.sharedCachePoolCode.contains(share8Code)) {
            return isValidShare8Config(getAdsConfig(share8Code));
        }
        return false;
    }

    /**
     * Ready when the head manager or the older manager at index 1 reports isPlatformReady.
     * showInterstitial picks between the same two entries with the same query, so the two must
     * stay in step.
     */
    private boolean isInterstitial1Ready() {
        if (intersMangerList.isEmpty()) {
            return false;
        }
        AdPlatformBase manager = intersMangerList.get(0);
        AdPlatformBase otherManager = intersMangerList.size() > 1 ? intersMangerList.get(1) : null;
        return (manager != null && manager.isPlatformReady())
                || (otherManager != null && otherManager.isPlatformReady());
    }

    /**
     * Uses isVideoReady as its readiness query, the same one used by showInterstitial4 and
     * tryReportInt4GameRequest to choose between the two managers.
     */
    private boolean isInterstitial4Ready() {
        if (inters4MangerList.isEmpty()) {
            return false;
        }
        AdPlatformBase manager = inters4MangerList.get(0);
        AdPlatformBase otherManager = inters4MangerList.size() > 1 ? inters4MangerList.get(1) : null;
        return (manager != null && manager.isVideoReady())
                || (otherManager != null && otherManager.isVideoReady());
    }

    /**
     * Uses isAdSupported, matching the choice made in showGamePlayInterstitial.
     */
    private boolean isInterstitial5Ready() {
        if (gamePlayIntersMangerList.isEmpty()) {
            return false;
        }
        AdPlatformBase manager = gamePlayIntersMangerList.get(0);
        AdPlatformBase otherManager = gamePlayIntersMangerList.size() > 1 ? gamePlayIntersMangerList.get(1) : null;
        return (manager != null && manager.isAdSupported())
                || (otherManager != null && otherManager.isAdSupported());
    }

    /**
     * Uses isPlatformShowing, matching the choice made in showVideo.
     */
    private boolean isVideo1Ready() {
        if (videoMangerList.isEmpty()) {
            return false;
        }
        AdPlatformBase manager = videoMangerList.get(0);
        AdPlatformBase otherManager = videoMangerList.size() > 1 ? videoMangerList.get(1) : null;
        return (manager != null && manager.isPlatformShowing())
                || (otherManager != null && otherManager.isPlatformShowing());
    }

    /**
     * Uses isInterstitialReady, matching the choice made in showCustomVideo.
     */
    private boolean isVideo3Ready() {
        if (customVideoMangerList.isEmpty()) {
            return false;
        }
        AdPlatformBase manager = customVideoMangerList.get(0);
        AdPlatformBase otherManager = customVideoMangerList.size() > 1 ? customVideoMangerList.get(1) : null;
        return (manager != null && manager.isInterstitialReady())
                || (otherManager != null && otherManager.isInterstitialReady());
    }


    /**
     * 初始化共享配置的插全屏
     *
     * @param context
     */
    private void initInterstitial8(Context context) {
        // Runs only from initInterstitial, after the INTERSTITAL slot's manager is loaded. The
        // shared manager is created from defaultJhType, whatever each pool config's adzUnionType
        // says, and only once. Later calls hand it the current config list again.
        if (!isInters8ShareConfigured()) {
            return;
        }
        List<DAUInterstitialConfig> inters8CacheList = getInters8Configs();
        if (inters8CacheList.isEmpty()) {
            return;
        }
        if (inters8Manager == null) {
            inters8Manager = getAdsManager(LocalConfigLoader.defaultJhType);
        }
        if (inters8Manager != null) {
            inters8Manager.loadInterstitialList(inters8CacheList, context, proxyInterstitialVideoListener);
        }
    }

    /**
     * 初始化共享配置的激励渲染
     *
     * @param context
     */
    private void initVideo8(Context context) {
        // Mirrors initInterstitial8 for the VIDEO8 pool and runs only from initVideo.
        if (!isVideo8ShareConfigured()) {
            return;
        }
        List<DAUVideoConfig> video8CacheList = getVideo8Configs();
        if (video8CacheList.isEmpty()) {
            return;
        }

        if (video8Manager == null) {
            video8Manager = getAdsManager(LocalConfigLoader.defaultJhType);
        }
        if (video8Manager != null) {
            video8Manager.loadVideoAds(video8CacheList, context, proxyInterstitialVideoListener);
        }
    }

    public void initManagerClass(HashMap<String, AdPlatformBase> mManagerMap) {

        this.mManagerMap = mManagerMap;
    }

    /**
     * Native game ads and native-over ads both use adzType 3. They are told apart by the config
     * class that getNatGameAdConfig and getNativeOverConfig test for.
     */
    public void initNatGameAd(Context context ,DAUNatGameAdListener listener) {
        natGameAdListener = listener;
        DAUNatGameAdConfig config = getNatGameAdConfig(3);
        if(config != null){
            if(!NumUtil.getInstance().canBaseConfigReqMaxNum(config)){
                return;
            }
            natGameAdManger = getAdsManager(config.adzUnionType);
            if(natGameAdManger == null){
                return;
            }
            natGameAdManger.loadNatGameAd(config,context,listener);
        }
    }

    public void initNativeOverAds(Context context ,DAUNativeOverAdsListener listener) {
        nativeOverAdsListener = listener;
        DAUNativeOverConfig config = getNativeOverConfig(3);
        if (config != null) {
            if(!NumUtil.getInstance().canBaseConfigReqMaxNum(config)){
                return;
            }
            nativeOverManger = getAdsManager(config.adzUnionType);
            if(nativeOverManger == null){
                return;
            }
            nativeOverManger.loadNativeOverAd(config,context,listener);
        }
    }

    /**
     * 用已保存的监听重新初始化各广告位
     */
    private void initAdsManager(){
        // The slots show from the game's activity (MaxAdsManager casts its context to Activity),
        // so they are set up again with the top activity while there is one.
        Activity topActivity = AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity();
        Context context = topActivity != null ? topActivity : AppContextProvider.getContext();
        // Each replay re-reads the new adzConfigs. If a slot's config has gone, its manager fields
        // keep their earlier values but no new load is started.
        if (bannerListener != null) {
            initBanner(context, bannerListener);
        }
        if (collaspBannerListener != null) {
            initCollaspBanner(context, collaspBannerListener);
        }

        if (banner3Listener != null) {
            initBanner3(context, banner3Listener);
        }

        if (interstitialListener != null) {
            initInterstitial(context, interstitialListener);
        }
        if (videoListener != null) {
            initVideo(context, videoListener);
        }

        if (customVideoListener != null) {
            initCustomVideo(context, customVideoListener);
        }

        if (splashListener != null) {
            initAndLoadHotSplash(context, splashListener);
        }

        if (iconListener != null) {
            initIconAds(context, iconListener);
        }

        if (nativeOverAdsListener != null) {
            initNativeOverAds(context, nativeOverAdsListener);
        }

        if (natGameAdListener != null) {
            initNatGameAd(context, natGameAdListener);
        }

    }

    /**
     * The caller's listener is registered with ShowAdsManager before any config check, so it is
     * registered even when no custom video config (videotype 2) exists.
     */
    public void initCustomVideo(Context context ,DAUInterstitialVideoListener listener) {
        ShowAdsManager.getInstance().setCustomVideoListener(listener );
        this.customVideoListener = listener;
        DAUVideoConfig config = getVideoConfig(4, 2);
        if (config != null) {
            if(!NumUtil.getInstance().canBaseConfigReqMaxNum(config)){
                return;
            }
            AdPlatformBase adMob = getAdsManager(config.adzUnionType);
            if (adMob == null) {
                return;
            }
            // The manager is pushed to the front only when it differs from the current head.
            // Repeated config changes on the same platform keep one head entry, while a platform
            // switch leaves the old manager at index 1 for the fallback in the show and readiness
            // methods.
            if (customVideoMangerList.isEmpty() || customVideoMangerList.get(0) != adMob) {
                customVideoMangerList.add(0, adMob);
            }
            if (config.adzUnionType == 0) {
                customVideoReqOpRule = config.reqOpzRule;
            }
            adMob.showVideoAd(config, context, proxyInterstitialVideoListener);
        }
    }

    /**
     * 初始化自定义icon
     *
     * @param context
     *
     * @param listener 类型 {@link DAUIconListener}
     */
    public void initIconAds(Context context ,DAUIconListener listener) {
        // adzType 7 identifies the icon slot. The request cap is checked before the manager is
        // chosen.
        iconListener = listener;
        DAUIconConfig config = getIconConfig(7);
        if (config != null) {
            if(!NumUtil.getInstance().canBaseConfigReqMaxNum(config)){
                return;
            }
            iconManger = getAdsManager(config.adzUnionType);

            if (iconManger == null) {
                return;
            }

            iconManger.loadIconAd(config,context,listener);
        }
    }
    /**
     * Sets up three independent slots from the interstitial configs with playinters 0, 2 and 3,
     * feeding intersMangerList, inters4MangerList and gamePlayIntersMangerList. A missing, capped
     * or unmapped config skips only its own slot.
     */
    public void initInterstitial(Context context ,DAUInterstitialVideoListener listener) {
        ShowAdsManager.getInstance().setInterstitialvls( listener);
        interstitialListener = listener;
        DAUInterstitialConfig config = getIntersConfig(1, 0);

        if (config != null && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
            AdPlatformBase adMob = getAdsManager(config.adzUnionType);
            if (adMob != null) {
                if (intersMangerList.isEmpty() || intersMangerList.get(0) != adMob) {
                    intersMangerList.add(0, adMob);
                }
                if (config.adzUnionType == 0) {
                    interReqOpzRule = config.reqOpzRule;
                }
                // The conversion settings are read only here, from the playinters-0 config, and
                // only when its manager exists; otherwise the previous values stay. A multiple
                // below 1.0 becomes -1: 0.8 becomes -1 and 1.5 stays. A multiple of exactly 1.0 is
                // kept but has no effect, because the checks need more than 1.0.
                video_int_multiple = PriceFormatter.parseDouble(config.customParams.get("video_int_multiple"), -1.0);
                if (video_int_multiple != -1 && video_int_multiple < 1.0) {
                    video_int_multiple = -1;
                }
                // video_int_interval and video_int_time fall back to -1 through parseInt's
                // default, which leaves the interval and minimum-count gates open.
                video_int_interval = PriceFormatter.parseInt(config.customParams.get("video_int_interval"), -1);
                video_int_time = PriceFormatter.parseInt(config.customParams.get("video_int_time"), -1);
                adMob.loadInterstitialPlatform(config, context, proxyInterstitialVideoListener);
                // 初始化共享配置的插全屏
                initInterstitial8(context);
            }
        }
        // The INTERSTITAL4 slot carries no conversion settings; it only records its reqOpzRule and
        // starts loading.
        config = getIntersConfig(1, 2);

        if (config != null && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
            AdPlatformBase adMob = getAdsManager(config.adzUnionType);
            if (adMob != null) {
                if (inters4MangerList.isEmpty() || inters4MangerList.get(0) != adMob) {
                    inters4MangerList.add(0, adMob);
                }
                if (config.adzUnionType == 0) {
                    inter4ReqOpzRule = config.reqOpzRule;
                }
                adMob.showInterstitialAd(config, context,proxyInterstitialVideoListener);
            }
        }
        config = getIntersConfig(1, 3);
        if (config != null && NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
            AdPlatformBase adMob = getAdsManager(config.adzUnionType);
            if (adMob != null) {
                if (gamePlayIntersMangerList.isEmpty() || gamePlayIntersMangerList.get(0) != adMob) {
                    gamePlayIntersMangerList.add(0, adMob);
                }
                if (config.adzUnionType == 0) {
                    gameInterReqOpzRule = config.reqOpzRule;
                }
                adMob.loadInterstitialAd(config, context, proxyInterstitialVideoListener);
            }
        }
    }

    public void initVideo(Context context , DAUInterstitialVideoListener listener) {
        ShowAdsManager.getInstance().setVideoListener( listener);
        videoListener = listener;
        DAUVideoConfig config = getVideoConfig(4, 0);

        if (config != null) {
            if(!NumUtil.getInstance().canBaseConfigReqMaxNum(config)){
                return;
            }
            AdPlatformBase adMob = getAdsManager(config.adzUnionType);
            if (adMob == null) {
                return;
            }
            if (videoMangerList.isEmpty() || videoMangerList.get(0) != adMob) {
                videoMangerList.add(0, adMob);
            }
            if (config.adzUnionType == 0) {
                videoReqOpzRule = config.reqOpzRule;
            }
            // Read only here. The value gates VIDEO-to-INTERSTITAL conversion in
            // getShowComparePriceAdzCode and in currentSceneCanIntAllToVideo1.
            int_video_lifetime = PriceFormatter.parseInt(config.customParams.get("int_video_lifetime"), -1);
            adMob.loadVideoPlatform(config, context, proxyInterstitialVideoListener);
            // 初始化共享配置的激励渲染
            initVideo8(context);
        }
    }

    public void interOnAdClose() {
        if (nativeOverManger != null) {
            nativeOverManger.onAdInit();
        }
    }

    public void interOnAdShow() {
        if (nativeOverManger != null) {
            nativeOverManger.onAdReward();
        }
    }


    /**
     * 是否处于不允许拦截的状态
     * @return
     */
    public boolean isActivityNonInterceptShow(){

        // True when any one condition holds. Each is read fresh, so the answer can change between
        // calls.
        boolean isExploratoryPriceSet = ShowAdsManager.getInstance().isCalculatedPrice();

        boolean isSplashNonInterceptShow = splashManger != null && splashManger.isAdReady();

        boolean isColdSplashNonInterceptShow = this.isColdSplashNonInterceptShow;

        boolean isCollaspBannerNonInterceptShow = collaspBannerManger != null && collaspBannerManger.isSplashReady();

        boolean isBanner3NonInterceptShow = banner3Manger != null && banner3Manger.isAdBusy();

        // With the default 2000 ms, a click at time t makes this true for a call at t+1500 and
        // false at t+2500.
        boolean isNatGameOrBanner1NonInterceptShow = System.currentTimeMillis() - lastNatGameOrBanner1ClickTime <= natGameOrBanner1ClickNonInterceptTime;

        return isExploratoryPriceSet || isSplashNonInterceptShow || isColdSplashNonInterceptShow || isCollaspBannerNonInterceptShow
                || isBanner3NonInterceptShow  || isNatGameOrBanner1NonInterceptShow;
    }

    public boolean isBanner3Ready() {
        if (banner3Manger != null) {
            return banner3Manger.isAdEnabled();
        }
        return false;
    }

    public boolean isCollaspBannerReady() {
        if (collaspBannerManger != null) {
            return collaspBannerManger.isAdVisible();
        }
        return false;
    }

    public boolean isCustomVideoReady() {
        // Order of checks: the VIDEO3 config must exist and be under its request cap, then the
        // slot's own managers, then VIDEO, INTERSTITAL, INTERSTITAL4 and INTERSTITAL5 as listed in
        // its shared codes. No conversion gate applies here, unlike isVideoReady and the default
        // branch of isInterstitialReady.
        DAUAdzBaseConfig adzBaseConfig = getAdsConfig("VIDEO3");
        if (adzBaseConfig == null || !NumUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)) {
            return false;
        }

        if (isVideo3Ready()) {
            return true;
        }

        DAUVideoConfig videoConfig = getVideoConfig(4, 2);
        // A shared list of one code or none is treated as having no siblings to borrow from.
        if (videoConfig == null || videoConfig.sharedCachePoolCode.size() <= 1) {
            return false;
        }
        DAULogger.LogDByDebug(" isCustomVideoReady sharedCachePoolCode " + videoConfig.sharedCachePoolCode);
        if (videoConfig.sharedCachePoolCode.contains("VIDEO") && isVideo1Ready()) {
            return true;
        }

        if (videoConfig.sharedCachePoolCode.contains("INTERSTITAL") && isInterstitial1Ready()) {
            return true;
        }

        if (videoConfig.sharedCachePoolCode.contains("INTERSTITAL4") && isInterstitial4Ready()) {
            return true;
        }
        if (videoConfig.sharedCachePoolCode.contains("INTERSTITAL5") && isInterstitial5Ready()) {
            return true;
        }
        return false;
    }


    /**
     * True only when the custom video config sets customReqTiming to 1.
     */
    public boolean isGameReqCustomVideo() {
        DAUVideoConfig videoConfig = getVideoConfig(4, 2);
        if (videoConfig != null && videoConfig.customReqTiming == 1) {
            return true;
        }
        return false;
    }

    public boolean isIconReady() {
        if (iconManger != null) {
            return iconManger.isAdLoaded();
        }
        return false;
    }

    /**
     * 是否配置共享了的插屏单元
     *
     * @return
     */
    public boolean isInters8ShareConfigured() {
        return isShare8Configured("INTERSTITAL", "INTERSTITAL8");
    }

    /**
     * Needs both a shared manager created earlier and the current config still naming a valid
     * INTERSTITAL8 pool. A config change that drops the pool closes it without clearing the
     * manager.
     */
    public boolean isInters8ShareOpen() {
        if (inters8Manager != null && isInters8ShareConfigured()) {
            return true;
        }
        return false;
    }

    /**
     * currentGameMode "1" selects the INTERSTITAL5 branch whatever reqAdzCode is. Otherwise an
     * exact INTERSTITAL4 uses its own branch, and any other code, null included, falls to
     * INTERSTITAL. Each branch checks its config and request cap, then its own managers, then the
     * sibling codes its config lists.
     */
    public boolean isInterstitialReady(String reqAdzCode, String currentGameMode) {
        if (GAME_TIME_INTERS_TYPE.equals(currentGameMode)) {
            DAUAdzBaseConfig adzBaseConfig = getAdsConfig("INTERSTITAL5");
            if (adzBaseConfig == null || !NumUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)) {
                return false;
            }

            if (isInterstitial5Ready()) {
                return true;
            }

            DAUInterstitialConfig interstitialConfig = getIntersConfig(1, 3);
            if (interstitialConfig == null || interstitialConfig.sharedCachePoolCode.size() <= 1) {
                return false;
            }

            // The INTERSTITAL5 and INTERSTITAL4 branches accept video siblings without the
            // conversion gate that the default branch applies.
            if (interstitialConfig.sharedCachePoolCode.contains("VIDEO") && isVideo1Ready()) {
                return true;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("VIDEO3") && isVideo3Ready()) {
                return true;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("INTERSTITAL") && isInterstitial1Ready()) {
                return true;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("INTERSTITAL4") && isInterstitial4Ready()) {
                return true;
            }
        } else if ("INTERSTITAL4".equals(reqAdzCode)) {
            DAUAdzBaseConfig adzBaseConfig = getAdsConfig("INTERSTITAL4");
            if (adzBaseConfig == null || !NumUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)) {
                return false;
            }

            if (isInterstitial4Ready()) {
                return true;
            }

            DAUInterstitialConfig interstitialConfig = getIntersConfig(1, 2);
            if (interstitialConfig == null || interstitialConfig.sharedCachePoolCode.size() <= 1) {
                return false;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("VIDEO") && isVideo1Ready()) {
                return true;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("VIDEO3") && isVideo3Ready()) {
                return true;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("INTERSTITAL") && isInterstitial1Ready()) {
                return true;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("INTERSTITAL5") && isInterstitial5Ready()) {
                return true;
            }
        } else {
            DAUAdzBaseConfig adzBaseConfig = getAdsConfig("INTERSTITAL");
            if (adzBaseConfig == null || !NumUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)) {
                return false;
            }

            if (isInterstitial1Ready()) {
                return true;
            }
            // 判断8层共享广告位是否有可展示的广告
            if (isInters8ShareOpen()) {
                // The shared pool is consulted before the slot's siblings, so a cached pool ad
                // makes INTERSTITAL ready even when the conversion gate below would fail.
                AdPlatformBase inters8Manager = this.inters8Manager;
                if (inters8Manager.isBannerReady()) {
                    return true;
                }
            }
            DAUInterstitialConfig interstitialConfig = getIntersConfig(1, 0);
            if (interstitialConfig == null || interstitialConfig.sharedCachePoolCode.size() <= 1) {
                return false;
            }

            // Interstitial siblings are checked before the conversion gate, so their caches count
            // even while conversion to video is closed. Only the video siblings are blocked.
            if (interstitialConfig.sharedCachePoolCode.contains("INTERSTITAL4") && isInterstitial4Ready()) {
                return true;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("INTERSTITAL5") && isInterstitial5Ready()) {
                return true;
            }

            // 激励转插1 的情况判断
            if (!currentSceneCanVideoAllToIn1(0.0)) {
                return false;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("VIDEO") && isVideo1Ready()) {
                return true;
            }

            if (interstitialConfig.sharedCachePoolCode.contains("VIDEO3") && isVideo3Ready()) {
                return true;
            }


        }

        return false;
    }

    public boolean isOpenCustomVideo() {
        DAUVideoConfig videoConfig = getVideoConfig(4, 2);
        if (videoConfig != null) {
            return true;
        }
        return false;
    }

    public boolean isProhibitedAdzPlat(int adzPlatType) {
        return prohibitedAdzPlat.contains(adzPlatType);
    }


    /**
     * An empty code, or one not listed here, reports true. Any code containing INTERSTITAL8 shares
     * the INTERSTITAL flag, and any code containing VIDEO8 shares the VIDEO flag. BANNER2 and
     * BANNER3 share one banner flag.
     */
    public boolean isRequestAds(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return true;
        }
        if (TextUtils.equals(adzCode, "INTERSTITAL") || adzCode.contains("INTERSTITAL8")) {
            return isRequestInterstitial;
        } else if (TextUtils.equals(adzCode, "INTERSTITAL4")) {
            return isRequestInterstitial4;
        } else if (TextUtils.equals(adzCode, "INTERSTITAL5")) {
            return isRequestGameInterstitial;
        } else if (TextUtils.equals(adzCode, "VIDEO") || adzCode.contains("VIDEO8")) {
            return isRequestVideo;
        } else if (TextUtils.equals(adzCode, "VIDEO2")) {
            return isRequestVideo2;
        } else if (TextUtils.equals(adzCode, "VIDEO3")) {
            return isReqeustVideo3;
        } else if (TextUtils.equals(adzCode, "BANNER2") || TextUtils.equals(adzCode, "BANNER3")) {
            return isRequestBanner;
        }
        else if(TextUtils.equals(adzCode, "ICON")){
            return isRequestIcon;
        }else if(TextUtils.equals(adzCode, "NATIVE_OVER")){
            return isRequestNativeOver;
        }else if(TextUtils.equals(adzCode, "NATIVE_BIG")){
            return isRequestNatGameAd;
        }
        else {
            return true;
        }
    }

    /**
     * 8层共享配置是否有效
     *
     * @param adzBaseConfig
     * @return
     */
    public boolean isValidShare8Config(DAUAdzBaseConfig adzBaseConfig) {
        // The union type must equal LocalConfigLoader.defaultJhType, the type the shared managers
        // are created from, so a valid pool config and its manager use the same platform.
        // reqOpzRule must also equal 777.
        return adzBaseConfig != null && adzBaseConfig.adzUnionType == LocalConfigLoader.defaultJhType && adzBaseConfig.reqOpzRule == 777;
    }

    /**
     * 是否配置共享了的激励渲染单元
     *
     * @return
     */
    public boolean isVideo8ShareConfigured() {
        return isShare8Configured("VIDEO", "VIDEO8");
    }

    /**
     * 共享激励是否可用
     *
     * @return
     */
    public boolean isVideo8ShareOpen() {
        if (video8Manager != null && isVideo8ShareConfigured()) {
            return true;
        }
        return false;
    }

    /**
     * Order of checks: the VIDEO config and its request cap, then the slot's own managers, then
     * the VIDEO8 pool, then the siblings.
     */
    public boolean isVideoReady() {

        DAUAdzBaseConfig adzBaseConfig = getAdsConfig("VIDEO");
        if (adzBaseConfig == null || !NumUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig)) {
            return false;
        }

        if (isVideo1Ready()) {
            return true;
        }

        // 判断8层共享激励是否有可展示的广告
        if (isVideo8ShareOpen()) {
            // The pool is checked even when the VIDEO config lists only the pool, and before the
            // conversion gate, so a cached pool ad makes VIDEO ready even when the gate is closed.
            if (this.video8Manager.isIconReady()) {
                return true;
            }
        }

        DAUVideoConfig videoConfig = getVideoConfig(4, 0);
        if (videoConfig != null && videoConfig.sharedCachePoolCode.size() > 1) {

            // VIDEO3 is a video sibling, so it is tested before the gate. Only the interstitial
            // siblings below depend on currentSceneCanIntAllToVideo1.
            if (videoConfig.sharedCachePoolCode.contains("VIDEO3") && isVideo3Ready()) {
                return true;
            }

            // 插屏转激励1 的情况判断
            if (!currentSceneCanIntAllToVideo1()) {
                return false;
            }

            if (videoConfig.sharedCachePoolCode.contains("INTERSTITAL") && isInterstitial1Ready()) {
                return true;
            }

            if(videoConfig.sharedCachePoolCode.contains("INTERSTITAL4") && isInterstitial4Ready()){
                return true;
            }

            if(videoConfig.sharedCachePoolCode.contains("INTERSTITAL5") && isInterstitial5Ready()){
                return true;
            }
        }

        return false;
    }

    /**
     * Each installed manager is notified once. Before initManagerClass has run, the table is empty
     * and this does nothing.
     */
    public void loadAdsFirstinit() {
        for (AdPlatformBase adsManger : mManagerMap.values()) {
            adsManger.onAdExpired();
        }
    }

    /**
     * The banner request flag is raised even when no banner manager exists yet, so isRequestAds
     * reports the request afterwards.
     */
    public void loadBanner() {
        isRequestBanner = true;
        if (bannerManger != null) {
            bannerManger.onAdError();
        }

        if (collaspBannerManger != null) {
            collaspBannerManger.onAdLoadedCallback();
        }

        if (banner3Manger != null) {
            banner3Manger.onAdMuted();
        }
    }

    /**
     * The VIDEO3 flag is raised before the empty-list check, so isRequestAds("VIDEO3") turns true
     * even when no manager exists yet.
     */
    public void loadCustomVideo() {
        isReqeustVideo3 = true;
        if (customVideoMangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = customVideoMangerList.get(0);
        if (manager != null) {
            manager.clearCache();
        }
    }

    /**
     * 加载 icon 广告
     *
    */
    public void loadIconAds() {
        isRequestIcon = true;
        if(iconManger != null){
            iconManger.onResumeAd();
        }
    }

    /**
     * Each slot's flag is raised just before its first load and not lowered again. A slot whose
     * AdsUtil check fails now is tried again on the next call, and a slot already started is left
     * alone.
     */
    public void loadInterstitial() {
        if (!isRequestInterstitial) {
            if (AdsUtil.getInstance().canIntersLoad()) {
                isRequestInterstitial = true;
                loadInterstitial1();
            }
        }

        if (!isRequestInterstitial4) {

            if (AdsUtil.getInstance().canInters4Load()) {
                isRequestInterstitial4 = true;
                loadInterstitial4();
            }
        }
        if (!isRequestGameInterstitial) {

            if (AdsUtil.getInstance().canGameIntersLoad()) {
                isRequestGameInterstitial = true;
                loadInterstitial5();
            }
        }
    }

    /**
     * The INTERSTITAL8 pool is loaded only when a head manager exists for INTERSTITAL and the
     * pool's sharing is open.
     */
    public void loadInterstitial1(){
        if(intersMangerList.isEmpty()){
            return;
        }
        AdPlatformBase manager = intersMangerList.get(0);
        if (manager != null) {
            manager.onPlatformDestroy();
            // 广告请求 8 层共享
            if (isInters8ShareOpen()) {
                inters8Manager.onAdFilled();
            }
        }
    }

    public void loadInterstitial4(){
        if(inters4MangerList.isEmpty()){
            return;
        }
        AdPlatformBase manager = inters4MangerList.get(0);
        if (manager != null) {
            manager.onAdPrepared();
        }
    }
    public void loadInterstitial5(){
        if(gamePlayIntersMangerList.isEmpty()){
            return;
        }
        AdPlatformBase manager = gamePlayIntersMangerList.get(0);
        if (manager != null) {
            manager.onAdShown();
        }
    }

    /**
     * 读取本地保存的配置
     */
    void loadLocalConfig(Context context) {
        // A null result from the loader becomes an empty map, so adzConfigs stays non-null for the
        // methods that iterate its values.
        Map<String, DAUAdzBaseConfig> localConfigs = LocalConfigLoader.getInstance().readLocalConfig(context);
        adzConfigs = localConfigs == null ? new HashMap<String, DAUAdzBaseConfig>() : localConfigs;
        // 版本首次启动时清理自定义用户分群值
        UserSegmentHelper.clearCustomUserTypesOnVersionFirstLaunch();
        // 应用删除标记配置
        UserSegmentHelper.applyDeleteMarkerConfig();
    }

    private void log(String message) {
        DAULogger.LogDByDebug(" DAUAdzManager " + message);
    }

    private void resetSpaceTime() {
        if (mDAUNetConfig != null) {
            mDAUNetConfig.resetSpaceTime();
        }
    }

    private void startSynNumUtil(Application application) {
        NumUtil.getInstance().initUtil(application);
    }


    public void loadNatGameAd() {
        isRequestNatGameAd = true;
        if (natGameAdManger != null) {
            natGameAdManger.onAdPaused();
        }
    }

    public void loadNativeOverAds() {
        isRequestNativeOver = true;
        if (nativeOverManger != null) {
            nativeOverManger.onAdClosed2();
        }
    }

    /**
     * Unlike loadInterstitial, there is no AdsUtil check and no once-only guard: each call reloads
     * the head manager and, while sharing is open, the VIDEO8 pool.
     */
    public void loadVideo() {
        isRequestVideo = true;
        if (videoMangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = videoMangerList.get(0);
        if (manager != null) {
            manager.onPlatformPause();
            if (isVideo8ShareOpen()) {
                video8Manager.onDestroyAd();
            }
        }
    }

    /**
     * 通知广告位关闭
     * @param currentAdzCode
     */
    public void onAdCloseRequest(String currentAdzCode) {
        // The manager is looked up on the calling thread, but its notification runs through
        // runMainThread. Only the five exact slot codes reach a manager.
        if (TextUtils.isEmpty(currentAdzCode)) {
            return;
        }

        AdPlatformBase adsManager = getInterVideoAdsManagerBase(currentAdzCode);
        if (adsManager != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    adsManager.onAdMessage(currentAdzCode);
                }
            });
        }
    }

    /**
     * Managers are notified first, then NumUtil and the configs are cleared, the network config is
     * released, and finally the singleton reference is dropped. Listeners and manager lists vanish
     * with this instance, but code still holding the old reference keeps using it.
     */
    public void onDestroy() {

        for (AdPlatformBase adsManger : mManagerMap.values()) {
            adsManger.onPlatformPauseAbstract();
        }
        NumUtil.getInstance().clear();
        adzConfigs = new HashMap<>();
        if (mDAUNetConfig != null) {
            mDAUNetConfig.release();
            mDAUNetConfig = null;
        }
        instance = null;
    }


    public void onDestroySplash(Context context) {
        try {
            // Keeps the decor view's first child and removes all later ones. Any Exception, such
            // as the ClassCastException from a non-Activity context, is swallowed and does not
            // reach the caller.
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            if (decorView != null) {
                if (decorView.getChildCount() > 1) {
                    decorView.removeViews(1, decorView.getChildCount() - 1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 通知共享广告位关闭
     * @param homeAdzCode 本广告位
     * @param shareValue 共享广告位
     */
    public void onIntVideoShareCloseRequest(final String homeAdzCode, final String shareValue) {
        // The sharing check runs inside the task, so it reflects the state when the task executes
        // on the main thread, not when the request was made.
        if (TextUtils.isEmpty(homeAdzCode)) {
            return;
        }
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(homeAdzCode, "INTERSTITAL") && isInters8ShareOpen()) {
                    inters8Manager.reportPair(homeAdzCode,shareValue);
                } else if (TextUtils.equals(homeAdzCode, "VIDEO") && isVideo8ShareOpen()) {
                    video8Manager.reportPair(homeAdzCode,shareValue);
                }
            }
        });
    }


    /**
     * Only union types 1 and 3 select a manager. Any other value is ignored.
     */
    public void openTestMode(int adzUnionType) {
        AdPlatformBase adsManager = null;
        switch (adzUnionType) {
            case 1:
                adsManager = getAdsManagerAdapter(ADMOB_MANAGER);
                break;
            case 3:
                adsManager = getAdsManagerAdapter(MAX_MANAGER);
                break;
        }
        if (adsManager != null) {
            adsManager.pauseAd();
        }
    }



    /**
     * Each installed manager is called first, then NumUtil and AdsUtil are paused. resume follows
     * the same order.
     */
    public void pause(Context context) {
        for (AdPlatformBase adsManger : mManagerMap.values()) {
            adsManger.resumeAdPlatform(context);
        }
        NumUtil.getInstance().pause();
        AdsUtil.getInstance().pause();
    }

    public void playNativeOverAds() {
        if (nativeOverManger != null) {
            nativeOverManger.onAdClicked2();
        }
    }

    /**
     * Replaces any earlier child map stored under the same key.
     */
    public void putVirIds(String key, Map<String, DAUAdmobChildConfig> virIds) {
        virIdConfigs.put(key, virIds);
    }

    /**
     * The touch-consuming container is attached before the availability check. When no ad is
     * available, onCloseAd fires with the container still in place, and removeHotSplash is what
     * takes it down. With a null listener the container is attached and nothing is called back.
     */
    public void ShowHotSplash(Context context, DAUSplashListener listener) {
        addHosSplashContainer(context);
        // 没有可展示的热开屏时直接回调关闭
        if ((splashManger == null || !splashManger.isAdAvailable()) && listener != null) {
            listener.onCloseAd();
        }
    }

    /**
     * Nulling the root makes the next ShowHotSplash build a fresh container, and onDestroySplash
     * then trims the decor view as well.
     */
    public void removeHotSplash(Context context) {
        if (hotSplashRootView != null) {
            hotSplashRootView.removeAllViews();
            ViewGroup parentView = (ViewGroup) hotSplashRootView.getParent();
            if (parentView != null) {
                parentView.removeView(hotSplashRootView);
            }
            hotSplashRootView = null;
        }
        onDestroySplash(context);
    }

    public void reportBanner3Request() {
        if (banner3Manger != null) {
            banner3Manger.onAdSkipped();
        }
    }

    public void reportCollaspBannerRequest() {
        if (collaspBannerManger != null) {
            collaspBannerManger.onAdStopped();
        }
    }

    /**
     * The code must be non-null, because getInterVideoAdsManagerBase switches on it. Only the five
     * exact slot codes reach a manager; pool codes are ignored.
     */
    public void reportGameAdsBack(String currentRequestAdz) {
        AdPlatformBase adsManager = getInterVideoAdsManagerBase(currentRequestAdz);
        if (adsManager != null) {
            adsManager.setPlatformKey(currentRequestAdz);
        }
    }



    public void reportGameAdsRequest(String currentRequestAdz) {
        AdPlatformBase adsManager = getInterVideoAdsManagerBase(currentRequestAdz);
        if (adsManager != null) {
            adsManager.setPlatformId(currentRequestAdz);
        }
    }

    /**
     * 请求冷开屏
     *
     * @param container
     */
    public void requestColdSplash(ViewGroup container, Context context ,DAUColdSplashListener listener){

        // A null listener returns silently. Every later failure is reported through
        // onReceiveAdFailed with a reason string. The config is the splash config with hotsplash
        // 0.
        if(listener == null){
            return;
        }
        DAUSplashConfig config = getSplashConfig(2, 0);
        if (config == null) {
            listener.onReceiveAdFailed("cold splash config is null");
            return;
        }
        if (!NumUtil.getInstance().canBaseConfigReqMaxNum(config)) {
            listener.onReceiveAdFailed("cold splash request count limit");
            return;
        }
        coldSplashManger = getAdsManager(config.adzUnionType);
        if (coldSplashManger == null) {
            listener.onReceiveAdFailed("cold splash manager is null");
            return;
        }
        coldSplashManger.loadColdSplashAd(container, config, context, listener);
    }



    public void requestConfig() {
        if (mDAUNetConfig != null) {
            mDAUNetConfig.refreshConfig();
        }
    }

    /**
     * 重置共享的 插渲 的探索价格
     *
     * @param homeAdzCode
     * @param currentRequestAdz
     * @param price
     */
    public void resetIntVideoShareExploratoryPrice(String homeAdzCode, String currentRequestAdz, double price) {
        // Unlike onIntVideoShareCloseRequest, this runs on the caller's thread. Only the exact
        // INTERSTITAL and VIDEO home codes, with their pool open, reach a shared manager.
        if (TextUtils.isEmpty(homeAdzCode)) {
            return;
        }
        if (TextUtils.equals(homeAdzCode, "INTERSTITAL") && isInters8ShareOpen()) {
            inters8Manager.reportValue(homeAdzCode, currentRequestAdz, price);
        } else if (TextUtils.equals(homeAdzCode, "VIDEO") && isVideo8ShareOpen()) {
            video8Manager.reportValue(homeAdzCode, currentRequestAdz, price);
        }

    }

    public void resume(Context context) {

        for (AdPlatformBase adsManger : mManagerMap.values()) {
            adsManger.preloadAdPlatform(context);
        }
        NumUtil.getInstance().resume();
        AdsUtil.getInstance().resume();
    }

    /**
     * Runs inline when already on the main looper, so callers get synchronous execution there and
     * a posted, asynchronous run from any other thread.
     */
    public void runMainThread(final Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    /**
     * The old set is emptied before the caller's set is stored as given, not copied. Anyone still
     * holding the set from getAdVantaSet sees it cleared.
     */
    public void setAdVantaSet(HashSet<String> vantaSet) {
        adVantaSet.clear();
        this.adVantaSet = vantaSet;
    }

    public void setAudioAdsRecordShowInt(int count) {
        SharedPreferencesUtil.getInstance().setInt("audio_ads_record_show_int", count);
    }


    public void setBanner3Close() {
        AdsUtil.getInstance().setBanner3Close();
    }

    public void setClickValuesToString(String clickValuesToString) {
        this.clickValuesToString = clickValuesToString;
    }


    public void setColdSplashNonInterceptShow(boolean coldSplashNonInterceptShow) {
        isColdSplashNonInterceptShow = coldSplashNonInterceptShow;
    }

    public void setCollaspBannerClose() {
        AdsUtil.getInstance().setCollaspBannerClose();
    }

    public void setCustomVideoClick() {
        if (customVideoMangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = customVideoMangerList.get(0);
        if (manager != null) {
            manager.onAdCancelled();
        }
    }

    public void setCustomVideoClose() {
        AdsUtil.getInstance().setCustomVideoClose();
    }

    /**
     * With no game config or empty callBackGameParams, defaults are sent: splashTime 30, empty pid
     * and appid, and isClick 0. Otherwise the report manager is keyed by the config's pid before
     * the parameters are passed on.
     */
    public void setGameAdsConfig() {
        DAUGameAdsConfig config = getGameAdsConfig();
        if(config == null || config.callBackGameParams.isEmpty()){
            HashMap<String, Object> map = new HashMap<>();
            map.put("splashTime", 30);
            map.put("pid", "");
            map.put("appid", "");
            map.put("isClick", 0);
            UserGameHelper.setGameAdsConfig(map);
            return;
        }
        GameAdsReportManager.getInstance().setAdConfig(config.callBackGameParams.get("pid"),config);
        UserGameHelper.setGameAdsConfig(config.callBackGameParams);
    }
    public void setIconAdsClick() {
        if(iconManger != null){
            iconManger.onAdLoadFailed2();
        }
    }

    public void setIntVideoShareCachePools(HashMap<String, HashSet<String>> cachePools) {
        this.intVideoShareCachePools = cachePools;
    }
    public void setIntersClose(String platName, String adsType) {
        AdsUtil.getInstance().setIntersClose(platName, adsType);
    }

    public void setLastNatGameOrBanner1ClickTime(long lastNatGameOrBanner1ClickTime) {
        this.lastNatGameOrBanner1ClickTime = lastNatGameOrBanner1ClickTime;
    }

    /**
     * Takes seconds and stores milliseconds, with a floor of 2000. For example, 1 becomes 1000 and
     * is raised to 2000, 0 or a negative value becomes 2000, and 5 becomes 5000.
     */
    public void setNatGameOrBanner1ClickNonInterceptTime(long natGameOrBanner1ClickNonInterceptTime) {
        long millisTime = natGameOrBanner1ClickNonInterceptTime * 1000L;
        if (millisTime < 2000) {
            millisTime = 2000;
        }
        this.natGameOrBanner1ClickNonInterceptTime = millisTime;
    }

    /**
     * 同步广告单元禁止请求列表
     *
     * @param prohibitedAdzPlat 禁止请求列表
     */
    public void setProhibitedAdzPlat(Set<Integer> prohibitedAdzPlat) {
        // The argument must not be null, because the CopyOnWriteArraySet copy constructor throws
        // on null.
        this.prohibitedAdzPlat = new CopyOnWriteArraySet<>(prohibitedAdzPlat);
    }

    public void setVideoClick() {
        if (videoMangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = videoMangerList.get(0);
        if (manager != null) {
            manager.onAdStarted();
        }
    }

    public void setVideoClose() {
        AdsUtil.getInstance().setVideoClose();
    }

    public void showBanner(int direction, boolean isShowViewBottomBar, int bgColor) {
        if (bannerManger != null) {
            bannerManger.setAdPosition(direction, isShowViewBottomBar, bgColor);
        }
    }

    public void showBanner3(int direction, boolean isShowViewBottomBar, int bgColor) {
        if (banner3Manger != null) {
            banner3Manger.setAdLayout(direction, isShowViewBottomBar, bgColor);
        }
    }

    /**
     * The flag is raised before isNativeReady runs, so an isActivityNonInterceptShow check made
     * during that call already sees true. Afterwards the flag keeps the call's result.
     */
    public boolean showColdSplash() {

        if (coldSplashManger == null) {
            return false;
        }
        isColdSplashNonInterceptShow = true;
        boolean result = coldSplashManger.isNativeReady();
        isColdSplashNonInterceptShow = result;
        return result;
    }

    /**
     * Falls back to banner1 when there is no collapsible manager or AdsUtil forbids it. Otherwise
     * it registers a callback that positions banner1 once the collapsible banner reports its
     * result, and then positions the collapsible banner.
     */
    public void showCollaspBanner(int direction, boolean isShowViewBottomBar, int bgColor) {
        if (collaspBannerManger == null || !canShowCollaspBanner()) {
            if (bannerManger != null) {
                bannerManger.setAdPosition(direction, isShowViewBottomBar, bgColor);
            }
        } else {
            collaspBannerManger.setBannerCollapseListener(new CollaspBannerShowListener() {
                @Override
                public void onCollaspBannerResult() {
                    if (bannerManger != null) {
                        bannerManger.setAdPosition(direction, isShowViewBottomBar, bgColor);
                    }
                }
            });

            collaspBannerManger.setAdSize(direction, isShowViewBottomBar, bgColor);
        }
    }

    /**
     * Prefers the head manager. The older manager at index 1 is used only when the head reports
     * not ready and the older one reports ready. In every other case, the head receives the call
     * whether ready or not.
     */
    public void showCustomVideo(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        if (customVideoMangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = customVideoMangerList.get(0);
        if (manager != null && !manager.isInterstitialReady()) {
            if (customVideoMangerList.size() > 1) {
                AdPlatformBase otherManager = customVideoMangerList.get(1);
                if (otherManager != null && otherManager.isInterstitialReady()) {
                    otherManager.showVideoTry(listener);
                    return;
                }
            }
        }

        if (manager != null) {
            manager.showVideoTry(listener);
        }
    }

    /**
     * Same head-then-fallback choice as showCustomVideo, decided by isAdSupported.
     */
    public void showGamePlayInterstitial(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        if (gamePlayIntersMangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = gamePlayIntersMangerList.get(0);
        if (manager != null && !manager.isAdSupported()) {
            if (gamePlayIntersMangerList.size() > 1) {
                AdPlatformBase otherManager = gamePlayIntersMangerList.get(1);
                if (otherManager != null && otherManager.isAdSupported()) {
                    otherManager.setInterstitialTryListener(listener);
                    return;
                }
            }
        }

        if (manager != null) {
            manager.setInterstitialTryListener(listener);
        }
    }
    public void showIconAds() {
        if(iconManger != null){
            iconManger.onAdUnlocked();
        }
    }

    /**
     * Any code containing INTERSTITAL8 goes straight to the shared manager and bypasses the slot
     * lists. If that manager is missing, the method returns without calling the listener.
     */
    public void showInterstitial(String reqAdzCode, DAUInterstitialVideoListener.DAUTryShowListener listener) {

        // 8层共享广告位单独展示
        if (!TextUtils.isEmpty(reqAdzCode) && reqAdzCode.contains("INTERSTITAL8")) {
            if (inters8Manager != null) {
                inters8Manager.showTryVideo(reqAdzCode, listener);
            }
            return;
        }

        if (intersMangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = intersMangerList.get(0);
        if (manager != null && !manager.isPlatformReady()) {
            if (intersMangerList.size() > 1) {
                AdPlatformBase otherManager = intersMangerList.get(1);
                if (otherManager != null && otherManager.isPlatformReady()) {
                    otherManager.bindTryShowListener(listener);
                    return;
                }
            }
        }

        if (manager != null) {
            manager.bindTryShowListener(listener);
        }
    }

    /**
     * Same head-then-fallback choice as showCustomVideo, decided by isVideoReady.
     */
    public void showInterstitial4(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        if (inters4MangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = inters4MangerList.get(0);
        if (manager != null && !manager.isVideoReady()) {
            if (inters4MangerList.size() > 1) {
                AdPlatformBase otherManager = inters4MangerList.get(1);
                if (otherManager != null && otherManager.isVideoReady()) {
                    otherManager.setVideoTryListener(listener);
                    return;
                }
            }
        }

        if (manager != null) {
            manager.setVideoTryListener(listener);
        }
    }

    public void showNatGameAd(NatGameAdContainer.NatGameAdLimitSize limitSize) {
        if(natGameAdManger != null){
            natGameAdManger.setNatGameLimit(limitSize);
        }
    }

    public void showNativeOverAds() {
        if (nativeOverManger != null) {
            nativeOverManger.onAdCompleted();
        }
    }

    /**
     * 展示激励广告
     *
     * @param reqAdzCode 包含 VIDEO8 时展示8层共享激励
     */
    public void showVideo(String reqAdzCode, DAUInterstitialVideoListener.DAUTryShowListener listener) {

        // VIDEO8 codes are routed like INTERSTITAL8 codes in showInterstitial. Other codes use the
        // head-then-fallback choice decided by isPlatformShowing.
        if (!TextUtils.isEmpty(reqAdzCode) && reqAdzCode.contains("VIDEO8")) {
            if (video8Manager != null) {
                video8Manager.showTryAd(reqAdzCode,listener);
            }
            return;
        }

        if (videoMangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = videoMangerList.get(0);
        if (manager != null && !manager.isPlatformShowing()) {
            if (videoMangerList.size() > 1) {
                AdPlatformBase otherManager = videoMangerList.get(1);
                if (otherManager != null && otherManager.isPlatformShowing()) {
                    otherManager.setPlatformTryListener(listener);
                    return;
                }
            }
        }

        if (manager != null) {
            manager.setPlatformTryListener(listener);
        }
    }

    public void startRquestAds(Context context) {
        for (AdPlatformBase adsManger : mManagerMap.values()) {
            adsManger.onContextAttached(context);
        }
    }

    /**
     * Creates the network config manager on the application context, then registers four
     * listeners. The consent, age and segment listeners each reset the update counter and force a
     * refresh, and they read mDAUNetConfig when they fire, so they do nothing once onDestroy has
     * nulled it.
     */
    public void startSynNetConfig(Context context) {
        // 单线程请求队列
        RequestQueueConfig queueConfig = new RequestQueueConfig();
        queueConfig.setThreadPoolSize(1);

        RequestQueue mQueue = Volley.newRequestQueue(context.getApplicationContext(), queueConfig);
        mDAUNetConfig = new NetConfigManager(context.getApplicationContext(), mQueue);
        mDAUNetConfig.start();
        mDAUNetConfig.setConfigChangeListener(new NetConfigManager.ConfigChangeListener() {

            // Runs after adzConfigs has been swapped: game ad parameters first, then the init
            // replay, then each installed manager receives the new map.
            private void reSetConfig() {
                setGameAdsConfig();
                initAdsManager();

                for (AdPlatformBase adsManger : mManagerMap.values()) {
                    adsManger.setAdzConfigs(adzConfigs);
                }

            }

            @Override
            public void onConfigChange(AdzConfig config) {
                // A null map from the builder becomes an empty map. The delete markers and
                // sensitivity data are applied to the new configs before the slots are
                // re-initialised.
                Map<String, DAUAdzBaseConfig> newAdzConfig = LocalConfigLoader.getInstance().buildConfigMapFrom(config);
                adzConfigs = newAdzConfig == null ? new HashMap<String, DAUAdzBaseConfig>() : newAdzConfig;
                // 更新配置后应用删除标记
                UserSegmentHelper.applyDeleteMarkerConfig();
                // 敏感度数据重置
                AdsSensitivityManager.getInstance().resetSensitivityData();

                reSetConfig();


                resetSpaceTime();
                // Runs after reSetConfig, so readiness is evaluated against the new configs and
                // manager lists.
                checkVideoButtonStatus();


            }
        });
        UmpHelper.setResultListener(new UmpResultListener() {
            @Override
            public void onResult() {
                AdsValueUtils.getInstance().setUpdateTimeCount(false);
                NetConfigManager netManager = mDAUNetConfig ;
                if(netManager != null){
                    netManager.refreshConfig();
                }
            }
        });
        AgeHelper.setAgeOptionListener(new AgeOptionListener() {
            @Override
            public void onResult(boolean isSure) {
                // Privacy states are updated only when the user confirmed, but the config refresh
                // happens in both cases.
                if (isSure) {
                    AdsManager.getInstance().updatePrivacyStates();
                }
                AdsValueUtils.getInstance().setUpdateTimeCount(false);
                NetConfigManager netManager = mDAUNetConfig ;
                if(netManager != null){
                    netManager.refreshConfig();
                }
            }
        });
        // 用户分群变化时拉取总控
        UserSegmentHelper.setOnUserSegmentChangedListener(new UserSegmentHelper.OnUserSegmentChangedListener() {
            @Override
            public void onUserSegmentChanged(String userSegment) {
                // 重置更新间隔以强制拉取最新配置
                AdsValueUtils.getInstance().setUpdateTimeCount(false);
                NetConfigManager netManager = mDAUNetConfig;
                if (netManager != null) {
                    netManager.refreshConfig();
                }
            }
        });
    }

    /**
     * Calls stopSynNetConfig, then passes the context to each installed manager.
     */
    public void stop(Context context) {
        stopSynNetConfig();
        for (AdPlatformBase adsManger : mManagerMap.values()) {
            adsManger.initAdPlatform(context);
        }
    }

    public void stopNativeOverAds() {
        if (nativeOverManger != null) {
            nativeOverManger.onAdTimeout();
        }
    }

    public void stopSynNetConfig() {
    }

    /**
     * Same head-then-fallback choice as showInterstitial4, decided by isVideoReady, so the report
     * reaches the manager that would show.
     */
    public void tryReportInt4GameRequest() {
        if (inters4MangerList.isEmpty()) {
            return;
        }
        AdPlatformBase manager = inters4MangerList.get(0);
        if (manager != null && !manager.isVideoReady()) {
            if (inters4MangerList.size() > 1) {
                AdPlatformBase otherManager = inters4MangerList.get(1);
                if (otherManager != null && otherManager.isVideoReady()) {
                    otherManager.onBackgroundAd();
                    return;
                }
            }
        }

        if (manager != null) {
            manager.onBackgroundAd();
        }
    }

    /**
     * 更新共享的 插渲 的探索价格
     *
     * @param homeAdzCode
     * @param tryShowExploratoryPrice
     */
    public void upDateIntVideoExploratoryPrice(String homeAdzCode, double tryShowExploratoryPrice) {
        // Only the five exact slot codes reach a head manager here. Pool codes are ignored, unlike
        // resetIntVideoShareExploratoryPrice, which targets the shared pools.
        if (TextUtils.isEmpty(homeAdzCode)) {
            return;
        }
        AdPlatformBase adsManager = getInterVideoAdsManagerBase(homeAdzCode);
        if (adsManager != null) {
            adsManager.setAdRate(homeAdzCode, tryShowExploratoryPrice);
        }
    }
}
