/*
 * Builds the per-zone ad configuration map, keyed by zone key with DAUAdzBaseConfig values, and
 * pushes the state it derives into the ad-manager singletons. readLocalConfig picks the source. On
 * the first call while the launch-day count is 0 or less, or when no stored AdzConfig exists, it
 * matches device rules in the bundled AppConfig to pick one rotation id per zone, then collects
 * the matched Adzs into a new AdzConfig and saves it. Otherwise it rebuilds from the stored
 * AdzConfig. Both paths send each Adzs through buildAdzConfig, then prune shared cache pools and
 * derive global switches and blocked SDK platforms from every zone's custom params.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.config.DAUGameAdsConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNatGameAdConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.config.PriceFilterConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.ActivityManagerUtil;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.CollectionUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.EncryptSouHelper;
import com.jh.utils.GsonInstance;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.local.BidIdsInfo;
import gson.config.bean.local.IdsInfo;
import gson.config.bean.local.Int4CoolingTime;
import gson.config.bean.local.ItstShowIntervalRange;
import gson.config.bean.local.Times;
import gson.config.bean.local.VirIds;
import gson.config.bean.newconfig.AdzList;
import gson.config.bean.newconfig.AppConfig;
import gson.config.bean.newconfig.CustomParam;
import gson.config.bean.newconfig.ParamMatchRule;
import gson.config.bean.newconfig.RotaConfigRule;
import gson.config.bean.newconfig.Rule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily created singleton whose only mutable state is the two share flags and the one-shot loaded
 * flag. Builds also write many static and singleton fields on DAUAdzManager, DAUAdsApp,
 * ActivityManagerUtil and AdsTestUtils.
 */
public class LocalConfigLoader {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile LocalConfigLoader instance;
    /**
     * Reset to true at the start of each build and overwritten when the "INTERSTITAL" zone's cache
     * pools are collected. A zone whose key contains "INTERSTITAL8" reads it to decide whether to
     * register child configs. Because it is set only while the plain zone is processed, an
     * INTERSTITAL8 zone that comes earlier in the list sees the reset value true.
     */
    private volatile boolean isInters8ShareConfigured = true;
    /**
     * Video counterpart of the interstitial flag: reset per build, set while the "VIDEO" zone is
     * processed, and read by zones whose key contains "VIDEO8".
     */
    private volatile boolean isVideo8ShareConfigured = true;
    /**
     * Compared against each INTERSTITAL8 or VIDEO8 zone's jhType; a mismatch stops that zone from
     * registering child and error configs. This class never assigns it, so it holds its default 0
     * until set elsewhere.
     */
    public static int defaultJhType;

    private LocalConfigLoader() {
    }

    /**
     * Lock is taken only while the instance is still null; after that every call returns the
     * cached object without synchronizing.
     */
    public static LocalConfigLoader getInstance() {
        if (instance == null) {
            synchronized (LocalConfigLoader.class) {
                if (instance == null) {
                    instance = new LocalConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Limits the first-launch-day branch of readLocalConfig to a single run per instance, so later
     * calls on that day fall through to the stored config.
     */
    private boolean localConfigLoaded = false;

    /**
     * Returns null when the chosen source has no app id. Otherwise returns a map that may be empty
     * but is never null when built from AppConfig.
     */
    public Map<String, DAUAdzBaseConfig> readLocalConfig(Context context) {
        logDebug("readLocalConfig");
        // First launch day, first call: ignore any stored config and rebuild from the bundled
        // AppConfig. That rebuild also overwrites the stored copy.
        if (SessionState.getInstance().getLaunchDayCount() <= 0 && !localConfigLoaded) {
            localConfigLoaded = true;
            return loadFromAppConfig(context);
        }
        // A later call, or any call on a later launch day, prefers the AdzConfig saved by an
        // earlier build.
        AdzConfig adzConfig = ConfigStore.getInstance().loadAdzConfig(context);
        if (adzConfig == null) {
            logDebug("本地配置为空 读取assets目录下的配置文件");
            return loadFromAppConfig(context);
        } else {
            return buildConfigMapFrom(adzConfig);
        }
    }

    /**
     * Order matters here. buildLocalConfigMap appends every matched Adzs, with its merged custom
     * params, to adzConfig, and only afterwards is adzConfig saved. The next readLocalConfig on a
     * later call can then take the stored path.
     */
    private Map<String, DAUAdzBaseConfig> loadFromAppConfig(Context context) {
        AppConfig appConfig = ConfigStore.getInstance().loadAppConfig(context);
        if (appConfig == null || TextUtils.isEmpty(appConfig.getAppId())) {
            return null;
        }
        // Built from the AppConfig header; the matched zones are added to its adzs list during the
        // build that follows.
        AdzConfig adzConfig = new AdzConfig(appConfig);
        Map<String, DAUAdzBaseConfig> configMap = buildLocalConfigMap(appConfig, context, adzConfig);
        logConfigMap(configMap);
        saveGlobalParams(adzConfig);
        saveAdzConfig(adzConfig, context);
        return configMap;
    }

    /**
     * Public entry for callers that already hold an AdzConfig, for example a freshly fetched one;
     * it adds debug logging to buildConfigMap.
     */
    public Map<String, DAUAdzBaseConfig> buildConfigMapFrom(AdzConfig adzConfig) {
        Map<String, DAUAdzBaseConfig> configMap = buildConfigMap(adzConfig);
        logConfigMap(configMap);
        return configMap;
    }

    /**
     * Returns null, after resetting the ad quality policies, when the config or its app id is
     * missing. A config with no adzs still yields an empty map and still runs the pool, policy and
     * switch steps.
     */
    public Map<String, DAUAdzBaseConfig> buildConfigMap(AdzConfig adzConfig) {
        Map<String, DAUAdzBaseConfig> configMap = new HashMap<>();
        if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
            AdQualityPolicyProvider.reset();
            return null;
        }
        // Global ids are stored before any zone is built, so DAUAdzManager already holds the new
        // appId while the zones register.
        saveGlobalParams(adzConfig);
        HashSet<String> virIdSet = new HashSet<>();
        // The manager's virtual-id registry is cleared before registerVirIdChildConfigs
        // repopulates it through getVirIds and putVirIds.
        DAUAdzManager.getInstance().clearVirIds();
        // Shared-pool map: each pool code such as "INTERSTITAL" maps to the zone keys that share
        // that pool, seeded with the pool's converted share-8 code.
        HashMap<String, HashSet<String>> mp = new HashMap<>();
        if (adzConfig.getAdzs() != null) {
            // Both flags start true for each build and are narrowed by the plain INTERSTITAL and
            // VIDEO zones as they are collected, so the order of the adzs list affects which
            // share-8 zones register children.
            isInters8ShareConfigured = true;
            isVideo8ShareConfigured = true;
            for (Adzs adzs : adzConfig.getAdzs()) {
                DAUAdzBaseConfig adzBaseConfig = buildAdzConfig(adzs, adzConfig.getAdmobAppid(), virIdSet, mp);
                if (adzBaseConfig != null) {
                    // A later Adzs with the same zone key replaces the earlier entry in the map.
                    configMap.put(adzs.getZkey(), adzBaseConfig);
                }
            }
        }
        // Runs even when getAdzs() is null, passing that value straight through.
        AdQualityPolicyProvider.updatePolicies(adzConfig.getAdzs());
        // Pruning must come before the pools are handed to the manager, so that pool codes naming
        // zones absent from configMap are removed from both the zones and mp.
        pruneSharedPools(configMap, mp);
        DAUAdzManager.getInstance().setIntVideoShareCachePools(mp);
        DAUAdzManager.getInstance().setAdVantaSet(virIdSet);
        // Both scans read customParams across all built zones, so they must run after every zone
        // is in the map.
        applyProhibitedSdkPlats(configMap);
        applyGlobalSwitches(configMap);
        return configMap;
    }

    /**
     * Turns one Adzs into a typed config. The zone type chooses the class: 0 banner, 1
     * interstitial, 2 splash, 3 a native variant by key, 4 video, 7 icon, anything else the base
     * class. The zone key then picks a subtype number, with 9 for unknown keys. Common fields,
     * custom params, cache pools and user-value limits are copied next. Virtual-id child configs
     * are registered for the zone, for each waterfall entry and for each bidding entry, and every
     * platform id is registered with DAUAdsApp. virIdSet and mp are shared accumulators across all
     * zones of one build.
     */
    private DAUAdzBaseConfig buildAdzConfig(Adzs adzs, String gamReportAppId, HashSet<String> virIdSet, HashMap<String, HashSet<String>> mp) {
        DAUAdzBaseConfig baseConfig;
        // Cleared only for share-8 zones that fail their checks; when false, every child and
        // error-config registration below is skipped for this zone, but the config itself is still
        // returned.
        boolean addDAUChildConfig = true;
        if (0 == adzs.getZoneType()) {
            DAUBannerConfig bannerConfig = new DAUBannerConfig();
            baseConfig = bannerConfig;
            // Exact key matches pick bannerType: BANNER3 gives 2, BANNER2 gives 1, BANNER gives 0,
            // any other banner key gives 9. Only BANNER3 and BANNER2 copy the interval fields.
            if (TextUtils.equals(adzs.getZkey(), "BANNER3")) {
                bannerConfig.spaceTime = adzs.getSpaceTime();
                bannerConfig.interOtherItst = adzs.getInterOtherItst();
                bannerConfig.banShowInterTime = adzs.getBanShowInterTime();
                bannerConfig.bannerType = 2;
            } else if (TextUtils.equals(adzs.getZkey(), "BANNER2")) {
                bannerConfig.spaceTime = adzs.getSpaceTime();
                bannerConfig.interOtherItst = adzs.getInterOtherItst();
                bannerConfig.bannerType = 1;
            } else if (TextUtils.equals(adzs.getZkey(), "BANNER")) {
                bannerConfig.bannerType = 0;
            } else {
                bannerConfig.bannerType = 9;
            }
            bannerConfig.closeBtn = adzs.getCloseBtn();
            bannerConfig.banRefreshTime = adzs.getBanRefreshTime();
            bannerConfig.ecpmBannerList = adzs.getEcpmBanner();
            bannerConfig.banCloseTime = adzs.getBanCloseTime();
            double bidAdvanceTime = adzs.getBidAdvanceTime();
            // Negative advance times are clamped, for example -1.5 becomes 0; positive values pass
            // through.
            bannerConfig.bidAdvanceTime = Math.max(bidAdvanceTime, 0);
        } else if (1 == adzs.getZoneType()) {
            DAUInterstitialConfig interstitialConfig = new DAUInterstitialConfig();
            baseConfig = interstitialConfig;
            // Exact keys map to playinters: INTERSTITAL5 is 3, INTERSTITAL4 is 2, INTERSTITAL2 and
            // INTERSTITAL3 are 1, INTERSTITAL is 0. Any other key containing INTERSTITAL8 is 8,
            // and the rest are 9.
            if (TextUtils.equals(adzs.getZkey(), "INTERSTITAL5")) {
                interstitialConfig.playinters = 3;
                interstitialConfig.interOtherItst = adzs.getInterOtherItst();
            } else if (TextUtils.equals(adzs.getZkey(), "INTERSTITAL4")) {
                interstitialConfig.playinters = 2;
                interstitialConfig.interOtherItst = adzs.getInterOtherItst();
            } else if (TextUtils.equals(adzs.getZkey(), "INTERSTITAL2") || TextUtils.equals(adzs.getZkey(), "INTERSTITAL3")) {
                interstitialConfig.playinters = 1;
            } else if (TextUtils.equals(adzs.getZkey(), "INTERSTITAL")) {
                interstitialConfig.playinters = 0;
            } else if (!TextUtils.isEmpty(adzs.getZkey()) && adzs.getZkey().contains("INTERSTITAL8")) {
                // Reads the raw reqOpzRule, so an Adzs carrying 666 fails this test even though
                // the base config later records it as 777. Child registration is also skipped when
                // the plain INTERSTITAL zone did not list INTERSTITAL8 in its pools, or when
                // jhType differs from defaultJhType.
                if (!isInters8ShareConfigured || adzs.getReqOpzRule() != 777 || adzs.getJhType() != defaultJhType) {
                    addDAUChildConfig = false;
                }
                interstitialConfig.playinters = 8;
                // Group, floor, request-interval and retry settings are copied only for share-8
                // zones.
                baseConfig.groupType = adzs.getGroupType();
                baseConfig.floorPrice = adzs.getFloorPrice();
                baseConfig.reqinter = adzs.getReqInter();
                baseConfig.retryTimes = adzs.getRetryTimes();
            } else {
                interstitialConfig.playinters = 9;
            }
            interstitialConfig.countDown = adzs.getCountDown();
            baseConfig.reqInterTime = adzs.getReqInterTime();
            // Runs for every interstitial subtype, appending to the config's delayRequestConfig
            // list.
            parseDelayRequestConfig(adzs, interstitialConfig, GsonInstance.getInstance());
        } else if (2 == adzs.getZoneType()) {
            DAUSplashConfig splashConfig = new DAUSplashConfig();
            baseConfig = splashConfig;
            splashConfig.skipBtn = adzs.getSplaClickSkip();
            splashConfig.showMaxTime = adzs.getSplaMaxShowTm();
            // SPLASH2 gives hotsplash 1, SPLASH gives 0, any other splash key gives 9.
            if (TextUtils.equals(adzs.getZkey(), "SPLASH2")) {
                splashConfig.hotsplash = 1;
            } else if (TextUtils.equals(adzs.getZkey(), "SPLASH")) {
                splashConfig.hotsplash = 0;
            } else {
                splashConfig.hotsplash = 9;
            }
        } else if (3 == adzs.getZoneType()) {
            // Zone type 3 keys: NATIVE_OVER, NATIVE and NATIVE_BIG each get their own class; any
            // other key falls back to the plain base config.
            if (TextUtils.equals(adzs.getZkey(), "NATIVE_OVER")) {
                baseConfig = new DAUNativeOverConfig();
            } else if (TextUtils.equals(adzs.getZkey(), "NATIVE")) {
                DAUGameAdsConfig gameAdsConfig = new DAUGameAdsConfig();
                baseConfig = gameAdsConfig;
                // Game callback parameters are filled only when the union type is 1.
                if (adzs.getJhType() == 1) {
                    fillGameCallbackParams(adzs, gameAdsConfig, gamReportAppId);
                }
            } else if (TextUtils.equals(adzs.getZkey(), "NATIVE_BIG")) {
                DAUNatGameAdConfig natGameAdConfig = new DAUNatGameAdConfig();
                // The big-native refresh interval reuses the Adzs banner refresh value.
                natGameAdConfig.showRefreshTime = adzs.getBanRefreshTime();

                baseConfig = natGameAdConfig;
            } else {
                baseConfig = new DAUAdzBaseConfig();
            }
        } else if (4 == adzs.getZoneType()) {
            DAUVideoConfig videoConfig = new DAUVideoConfig();
            baseConfig = videoConfig;
            videoConfig.closeBtn = adzs.getCloseBtn();
            baseConfig.reqInterTime = adzs.getReqInterTime();
            // Exact keys map to videotype: VIDEO4 is 3, VIDEO3 is 2, VIDEO2 is 1, VIDEO is 0. Keys
            // containing VIDEO8 are 8, and the rest are 9.
            if (TextUtils.equals(adzs.getZkey(), "VIDEO4")) {
                videoConfig.videotype = 3;
            } else if (TextUtils.equals(adzs.getZkey(), "VIDEO3")) {
                videoConfig.videotype = 2;
            } else if (TextUtils.equals(adzs.getZkey(), "VIDEO2")) {
                videoConfig.videotype = 1;
            } else if (TextUtils.equals(adzs.getZkey(), "VIDEO")) {
                videoConfig.videotype = 0;
            } else if (!TextUtils.isEmpty(adzs.getZkey()) && adzs.getZkey().contains("VIDEO8")) {
                // Same gate as the INTERSTITAL8 branch, using the video share flag.
                if (!isVideo8ShareConfigured || adzs.getReqOpzRule() != 777 || adzs.getJhType() != defaultJhType) {
                    addDAUChildConfig = false;
                }
                videoConfig.videotype = 8;
                baseConfig.groupType = adzs.getGroupType();
                baseConfig.floorPrice = adzs.getFloorPrice();
                baseConfig.reqinter = adzs.getReqInter();
                baseConfig.retryTimes = adzs.getRetryTimes();
            } else {
                videoConfig.videotype = 9;
            }
        } else if (7 == adzs.getZoneType()) {
            baseConfig = new DAUIconConfig();
        } else {
            baseConfig = new DAUAdzBaseConfig();
        }
        // Fields shared by every zone type are copied after the typed branch, so they apply
        // whatever class was chosen.
        baseConfig.adzType = adzs.getZoneType();
        baseConfig.adzCode = adzs.getZkey();
        baseConfig.adzId = adzs.getAdzId();
        baseConfig.adzUnionType = adzs.getJhType();
        baseConfig.adzUnionIdVals = adzs.getJhId();
        baseConfig.adzRefreshVer = adzs.getAdzVer();
        baseConfig.adSize = adzs.getZoneSize();
        baseConfig.acceptType = adzs.getAcceptType();
        baseConfig.skipOutTime = adzs.getRotaTimeout();
        baseConfig.reqOutTime = adzs.getReqTimeout();
        baseConfig.spaceTime = adzs.getSpaceTime();
        baseConfig.delayTime = adzs.getDelayTime();
        baseConfig.dayDelayTime = adzs.getDayDelayTime();
        // Rule 666 is recorded as 777; every other value is kept.
        if (adzs.getReqOpzRule() == 666) {
            baseConfig.reqOpzRule = 777;
        } else {
            baseConfig.reqOpzRule = adzs.getReqOpzRule();
        }
        baseConfig.admobPlatVirIds = adzs.getVirIds();
        baseConfig.priority = adzs.getPriority();
        baseConfig.timesLimit = adzs.getTimesLimit();
        baseConfig.setId = adzs.getSetId();
        baseConfig.flowGroupId = adzs.getFlowGroupId();
        baseConfig.rotaId = adzs.getRotaId();
        baseConfig.adzReserved = adzs.getAdzReserved();
        baseConfig.setReserved = adzs.getSetReserved();
        baseConfig.flowGroupReserved = adzs.getFlowGroupReserved();
        baseConfig.rotaReserved = adzs.getRotaReserved();
        baseConfig.customReqTiming = adzs.getCustomReqTiming();
        baseConfig.admobMediationAutoInit = adzs.getAdmobMediationAutoInit();
        baseConfig.showOutTime = adzs.getShowOutTime();
        // Order matters: applyNetworkRenames and the INTERSTITAL4 and INTERSTITAL cooling-time
        // parsing read customParams, so they must follow parseCustomParams.
        applyPriceFilters(adzs, baseConfig);
        parseCustomParams(adzs.getCustomParam(), baseConfig.customParams, GsonInstance.getInstance());
        applyNetworkRenames(baseConfig.customParams);
        parseInt4ShowRanges(adzs, baseConfig, GsonInstance.getInstance());
        parseInt1ShowRanges(adzs, baseConfig, GsonInstance.getInstance());
        collectSharedCachePools(adzs, baseConfig, mp);
        // Without a user-value group these limits keep the config's defaults. With one, a missing
        // ecpm level list is replaced by an empty list.
        if (adzs.getUserValueGroup() != null) {
            baseConfig.timeLimit = adzs.getUserValueGroup().getTimeLimit();
            baseConfig.timesShow = adzs.getUserValueGroup().getTimesLimit();
            baseConfig.resetPeriod = adzs.getUserValueGroup().getResetPeriod();
            List<String> ecpmLevelList = adzs.getUserValueGroup().getEcpmLevels();
            baseConfig.ecpmLevels = ecpmLevelList == null ? new ArrayList<>() : ecpmLevelList;
        }
        // Zone-level virtual ids take their parent platform id from the union type: 1, 3, 5, 6 and
        // 581 each map to a fixed id, and anything else leaves 0. With 0, addErrorMainConfig
        // returns early and registerVirIdChildConfigs stores children only in the per-id map.
        if (baseConfig.admobPlatVirIds != null) {
            int pPlatId = 0;
            if (baseConfig.adzUnionType == 1) {
                pPlatId = 108;
            } else if (baseConfig.adzUnionType == 3) {
                pPlatId = 760;
            } else if (baseConfig.adzUnionType == 5) {
                pPlatId = 734;
            } else if (baseConfig.adzUnionType == 6) {
                pPlatId = 744;
            } else if (baseConfig.adzUnionType == 581) {
                pPlatId = 393;
            }

            if (addDAUChildConfig) {
                registerVirIdChildConfigs(baseConfig, baseConfig.admobPlatVirIds, pPlatId, baseConfig.adzUnionIdVals, virIdSet);
                addErrorMainConfig(baseConfig, pPlatId, baseConfig.adzUnionIdVals);
            }
        }
        // Waterfall entries are split by ensure: 0 goes to the main list and 1 to the out list.
        // Any other ensure value is in neither list but still registers its virtual ids.
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
        List<DAUAdPlatDistribConfig> outAdPlatDistribConfigs = new ArrayList<>();
        if (adzs.getIdsInfo() != null) {
            // Scanning priorities 1 through 198 and, for each one, every entry yields a list
            // sorted by priority. Entries with equal priority keep their input order. An entry
            // with priority 0, a negative priority or 199 and above is never read. The cost is 198
            // times the number of entries.
            for (int i = 1; i < 199; i++) {
                for (IdsInfo ids : adzs.getIdsInfo()) {
                    if (ids.getPriority() == i) {
                        DAUAdPlatDistribConfig curPlatDistribConfig = new DAUAdPlatDistribConfig();
                        curPlatDistribConfig.platId = ids.getPlatformId();
                        // A platform id matches either exactly or after dropping its last two
                        // digits, for example 52107 / 100 = 521.
                        if (ids.getPlatformId() == 521 || ids.getPlatformId() / 100 == 521) {
                            baseConfig.hasOfflineAds = true;
                        }
                        // Waterfall ids on platform 998 join virIdSet, which is later stored with
                        // setAdVantaSet.
                        if (ids.getPlatformId() == 998 || ids.getPlatformId() / 100 == 998) {
                            virIdSet.add(ids.getIdVals());
                        }
                        curPlatDistribConfig.adzPlat = ids.getAdzPlat();
                        curPlatDistribConfig.adIdVals = ids.getIdVals();
                        curPlatDistribConfig.priority = ids.getPriority();
                        curPlatDistribConfig.percent = ids.getPercent();
                        curPlatDistribConfig.groupId = ids.getGroupId();
                        curPlatDistribConfig.reqInter = ids.getReqInter();
                        curPlatDistribConfig.banShowTime = ids.getBanShowTime();
                        curPlatDistribConfig.vSplaShowTm = ids.getvSplaShowTm();
                        curPlatDistribConfig.timesLimit = ids.getTimesLimit();
                        curPlatDistribConfig.clickAreaLegal = ids.getClickAreaLegal();
                        curPlatDistribConfig.doublePop = ids.getDoublePop();
                        curPlatDistribConfig.clsbtnPosition = ids.getClsBtnPosition();
                        curPlatDistribConfig.clsbtnSize = ids.getClsBtnSize();
                        curPlatDistribConfig.ensure = ids.getEnsure();
                        curPlatDistribConfig.floorBidGroup = ids.getFloorBidGroup();
                        curPlatDistribConfig.initBidGroup = ids.getInitBidGroup();
                        curPlatDistribConfig.maxReqFailTimes = ids.getMaxReqFailTimes();
                        curPlatDistribConfig.retryTimes = ids.getRetryTimes();
                        curPlatDistribConfig.admobPlatVirIds = ids.getVirIds();
                        curPlatDistribConfig.price = ids.getPrice();
                        curPlatDistribConfig.rate = ids.getRate();
                        curPlatDistribConfig.currency = ids.getCurrency();
                        curPlatDistribConfig.closeAutoRetry = ids.getCloseAutoRetry();
                        int ensure = curPlatDistribConfig.ensure;
                        if (ensure == 0) {
                            adPlatDistribConfigs.add(curPlatDistribConfig);
                        } else if (ensure == 1) {
                            outAdPlatDistribConfigs.add(curPlatDistribConfig);
                        }
                        // Set after the entry was added to a list; the list holds the same object,
                        // so these values are still seen.
                        curPlatDistribConfig.rotaTimeout = ids.getRotaTimeout();
                        curPlatDistribConfig.showOutTime = ids.getShowTimeOut();
                        parseIdsCustomParams(ids, curPlatDistribConfig, GsonInstance.getInstance());
                        List<VirIds> admobPlatVirIds = curPlatDistribConfig.admobPlatVirIds;

                        if (admobPlatVirIds != null) {
                            if (addDAUChildConfig) {
                                registerVirIdChildConfigs(baseConfig, admobPlatVirIds, curPlatDistribConfig.platId, curPlatDistribConfig.adIdVals, virIdSet);
                                addErrorMainConfig(baseConfig, curPlatDistribConfig.platId, curPlatDistribConfig.adIdVals);
                            }
                        }
                    }
                }
            }
        }
        // Test-mode filtering runs before the lists are attached and before their platforms are
        // registered with DAUAdsApp.
        AdsTestUtils.getInstance().filterWfTestPlat(adPlatDistribConfigs);
        AdsTestUtils.getInstance().filterWfTestPlat(outAdPlatDistribConfigs);
        baseConfig.adPlatDistribConfigs = adPlatDistribConfigs;
        baseConfig.bidTimeOut = adzs.getBidTimeOut();
        List<DAUBiddingConfig> biddingConfigList = new ArrayList<>();
        if (adzs.getBidIdsInfos() != null) {
            for (BidIdsInfo ids : adzs.getBidIdsInfos()) {
                DAUBiddingConfig biddingConfig = new DAUBiddingConfig();
                biddingConfig.platformId = ids.getPlatformId();
                biddingConfig.adzPlat = ids.getAdzPlat();
                biddingConfig.reqInter = ids.getReqInter();
                biddingConfig.adIdVals = ids.getIdVals();
                biddingConfig.adzType = baseConfig.adzType;
                biddingConfig.rate = ids.getRate();
                // An unparsable or missing floor price is passed to PriceFormatter with 0.0 as the
                // fallback.
                biddingConfig.floorPrice = PriceFormatter.parseDouble(ids.getFloorPrice(), 0.0);
                biddingConfig.platVirIds = ids.getVirIds();
                biddingConfig.showTimeOut = ids.getShowTimeOut();
                biddingConfig.timesLimit = ids.getTimesLimit();
                biddingConfig.openRtb = ids.getOpenRtb();
                biddingConfig.materialType = ids.getMaterialType();
                biddingConfig.platType = ids.getPlatType();
                biddingConfig.sharePercent = ids.getSharePercent();
                biddingConfig.closeAutoRetry = ids.getCloseAutoRetry();
                parseBidCustomParams(ids, biddingConfig, GsonInstance.getInstance(), baseConfig);
                List<VirIds> admobPlatVirIds = biddingConfig.platVirIds;
                if (admobPlatVirIds != null) {
                    // Ids above 10000 drop their last two digits, for example 23501 becomes 235.
                    // For 235, 284, 439 and 859 the full platformId registers child configs; any
                    // other id hands the virtual ids to BiddingReportManager under the reduced id.
                    int curPp = biddingConfig.platformId;
                    if (curPp > 10000) {
                        curPp = curPp / 100;
                    }
                    if (curPp == 235 || curPp == 284 || curPp == 439 || curPp == 859) {
                        if (addDAUChildConfig) {
                            registerVirIdChildConfigs(baseConfig, admobPlatVirIds, biddingConfig.platformId, biddingConfig.adIdVals, virIdSet);
                            addErrorMainConfig(baseConfig, biddingConfig.platformId, biddingConfig.adIdVals);
                        }
                    } else {
                        if (addDAUChildConfig) {
                            BiddingReportManager.getInstance().addPartnerPlat(biddingConfig.platVirIds, baseConfig, curPp);
                        }
                    }
                }
                // Every bidding entry is kept, whether or not it carries virtual ids.
                biddingConfigList.add(biddingConfig);
            }
        }
        AdsTestUtils.getInstance().filterBidTestPlat(biddingConfigList);
        baseConfig.bidPlatVirIds = biddingConfigList;
        baseConfig.outAdPlatDistribConfigs = outAdPlatDistribConfigs;
        // Every platform left in the main, out and bidding lists after test filtering is
        // registered with DAUAdsApp against this zone.
        for (DAUAdPlatDistribConfig adPlatDistribConfig : baseConfig.adPlatDistribConfigs) {
            DAUAdsApp.getInstance().setConfigPlatIdApp(adPlatDistribConfig.platId, adPlatDistribConfig.adIdVals, baseConfig);
        }
        for (DAUAdPlatDistribConfig outAdPlatDistribConfig : baseConfig.outAdPlatDistribConfigs) {
            DAUAdsApp.getInstance().setConfigPlatIdApp(outAdPlatDistribConfig.platId, outAdPlatDistribConfig.adIdVals, baseConfig);
        }
        for (DAUBiddingConfig biddingConfig : baseConfig.bidPlatVirIds) {
            DAUAdsApp.getInstance().setConfigPlatIdApp(biddingConfig.platformId, biddingConfig.adIdVals, baseConfig);
        }
        return baseConfig;
    }

    /**
     * Adds the zone's own key to its pool set, then the accepted codes from the comma list.
     * Share-8 zones never join other pools. INTERSTITAL8 is accepted only by the INTERSTITAL zone
     * and only as the exact code, and VIDEO8 likewise only by the VIDEO zone. Only seven codes are
     * ever recorded. Example: INTERSTITAL4 listing "INTERSTITAL,INTERSTITAL8" joins
     * mp["INTERSTITAL"] and skips INTERSTITAL8. An empty zone key returns before anything is
     * added.
     */
    private void collectSharedCachePools(Adzs adzs, DAUAdzBaseConfig baseConfig, @NonNull HashMap<String, HashSet<String>> mp) {
        if (TextUtils.isEmpty(adzs.getZkey())) return;
        baseConfig.sharedCachePoolCode.add(adzs.getZkey());
        String sharedCachePoolCode;
        sharedCachePoolCode = adzs.getSharedCachePoolCode();
        if (!TextUtils.isEmpty(sharedCachePoolCode) && !adzs.getZkey().contains("INTERSTITAL8") && !adzs.getZkey().contains("VIDEO8")) {
            String[] ss = sharedCachePoolCode.split(",");
            for (String s : ss) {
                if (TextUtils.isEmpty(s)) continue;
                // Drops INTERSTITAL8-containing codes unless this zone is exactly INTERSTITAL and
                // the code is exactly INTERSTITAL8, so "INTERSTITAL8_2" is always dropped.
                if (s.contains("INTERSTITAL8") && (!TextUtils.equals(adzs.getZkey(), "INTERSTITAL") || !TextUtils.equals("INTERSTITAL8", s))) {
                    continue;
                }
                if (s.contains("VIDEO8") && (!TextUtils.equals(adzs.getZkey(), "VIDEO") || !TextUtils.equals("VIDEO8", s))) {
                    continue;
                }

                if (TextUtils.equals("INTERSTITAL", s) || TextUtils.equals("INTERSTITAL4", s) || TextUtils.equals("INTERSTITAL5", s) || TextUtils.equals("INTERSTITAL8", s) || TextUtils.equals("VIDEO", s) || TextUtils.equals("VIDEO3", s) || TextUtils.equals("VIDEO8", s)) {
                    // The first zone to name a pool creates its set, seeded with the pool's
                    // converted share-8 code; later zones only add their own key.
                    HashSet<String> ms = mp.get(s);
                    if (ms == null) {
                        ms = new HashSet<>();
                        String mZkey = DAUAdzManager.getInstance().convertShare8AdzCode(s);
                        ms.add(mZkey);
                        mp.put(s, ms);
                    }
                    ms.add(adzs.getZkey());
                    baseConfig.sharedCachePoolCode.add(s);
                }
            }
        }
        // Sets the share flag from the pool set just built, so an INTERSTITAL zone without an
        // INTERSTITAL8 entry turns later INTERSTITAL8 child registration off.
        if (TextUtils.equals("INTERSTITAL", adzs.getZkey())) {
            isInters8ShareConfigured = baseConfig.sharedCachePoolCode.contains("INTERSTITAL8");
        }
        if (TextUtils.equals("VIDEO", adzs.getZkey())) {
            isVideo8ShareConfigured = baseConfig.sharedCachePoolCode.contains("VIDEO8");
        }
        DAULogger.LogDByDebug(" Zkey " + adzs.getZkey() + " sharedCachePoolCode " + baseConfig.sharedCachePoolCode + " isInters8ShareConfigured " + isInters8ShareConfigured + " isVideo8ShareConfigured " + isVideo8ShareConfigured);
    }

    /**
     * Runs only for INTERSTITAL4. It parses the show-interval ranges JSON, then the cooling times
     * from the already merged custom param "int4_cooling_time". Cooling times are read only after
     * a non-empty range list has been stored. Parse errors, null results and empty lists end the
     * method silently and leave any earlier values unchanged.
     */
    private void parseInt4ShowRanges(Adzs adzs, DAUAdzBaseConfig baseConfig, Gson gson) {
        if (!TextUtils.equals(adzs.getZkey(), "INTERSTITAL4")) return;
        String itstShowIntervalRangeJson = adzs.getItstShowIntervalRange();
        if (TextUtils.isEmpty(itstShowIntervalRangeJson)) return;
        // The anonymous TypeToken subclass keeps the generic List element type that Gson needs at
        // runtime.
        Type itstShowIntervalRangeListType = new TypeToken<List<ItstShowIntervalRange>>() {
        }.getType();
        try {
            List<ItstShowIntervalRange> itstShowIntervalRanges = gson.fromJson(itstShowIntervalRangeJson, itstShowIntervalRangeListType);
            if (itstShowIntervalRanges != null && !itstShowIntervalRanges.isEmpty()) {
                for (ItstShowIntervalRange range : itstShowIntervalRanges) {
                }
                baseConfig.itstShowIntervalRanges = itstShowIntervalRanges;
            } else {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Read from customParams, so it depends on parseCustomParams having run first in
        // buildAdzConfig.
        String coolingTimeJson = baseConfig.customParams.get("int4_cooling_time");
        if (TextUtils.isEmpty(coolingTimeJson)) return;
        try {
            Int4CoolingTime coolingTime = gson.fromJson(coolingTimeJson, Int4CoolingTime.class);
            if (coolingTime == null || coolingTime.getTimes() == null || coolingTime.getTimes().isEmpty()) {
                return;
            }
            for (Times time : coolingTime.getTimes()) {
            }
            baseConfig.int4CoolingTimes = coolingTime.getTimes();
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as the INTERSTITAL4 parser, for the INTERSTITAL zone with the "int1_cooling_time"
     * key. Both write itstShowIntervalRanges, but the key checks let at most one of them run per
     * zone.
     */
    private void parseInt1ShowRanges(Adzs adzs, DAUAdzBaseConfig baseConfig, Gson gson) {
        if (!TextUtils.equals(adzs.getZkey(), "INTERSTITAL")) return;
        String itstShowIntervalRangeJson = adzs.getItstShowIntervalRange();
        if (TextUtils.isEmpty(itstShowIntervalRangeJson)) return;
        Type itstShowIntervalRangeListType = new TypeToken<List<ItstShowIntervalRange>>() {
        }.getType();
        try {
            List<ItstShowIntervalRange> itstShowIntervalRanges = gson.fromJson(itstShowIntervalRangeJson, itstShowIntervalRangeListType);
            if (itstShowIntervalRanges != null && !itstShowIntervalRanges.isEmpty()) {
                for (ItstShowIntervalRange range : itstShowIntervalRanges) {
                }
                baseConfig.itstShowIntervalRanges = itstShowIntervalRanges;
            } else {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String coolingTimeJson = baseConfig.customParams.get("int1_cooling_time");
        if (TextUtils.isEmpty(coolingTimeJson)) return;
        try {
            Int4CoolingTime coolingTime = gson.fromJson(coolingTimeJson, Int4CoolingTime.class);
            if (coolingTime == null || coolingTime.getTimes() == null || coolingTime.getTimes().isEmpty()) {
                return;
            }
            for (Times time : coolingTime.getTimes()) {
            }
            baseConfig.int1CoolingTimes = coolingTime.getTimes();
        } catch (Exception e) {
        }
    }

    /**
     * An empty JSON string does nothing. Before parsing, each backslash-quote pair is rewritten to
     * a single backslash. Parsed entries are appended to the existing list, and any parse failure,
     * including a null result reaching addAll, is logged and leaves the list as it was.
     */
    private void parseDelayRequestConfig(Adzs adzs, DAUInterstitialConfig interstitialConfig, Gson gson) {
        String json = adzs.getDelayReqConfig();
        if (!TextUtils.isEmpty(json)) {
            String replace = json.replace("\\\"", "\\");
            Type tt = new TypeToken<List<HashMap<String, Object>>>() {
            }.getType();
            try {
                List<HashMap<String, Object>> ts = gson.fromJson(replace, tt);
                interstitialConfig.delayRequestConfig.addAll(ts);
            } catch (Exception e) {
                DAULogger.LogE("parsingCustomParams error " + e.getMessage());
            }
        }
    }

    /**
     * splashTime comes from spaceTime with 30 passed as the fallback, and pid and appid fall back
     * to "". isClick is read from the fourth comma field of timesLimit only when there are exactly
     * four fields, so "1,2,3,1" gives the parse of "1", and "1,2,3" gives 0.
     */
    private void fillGameCallbackParams(Adzs adzs, DAUGameAdsConfig config, String reportAppId) {
        config.callBackGameParams.put("splashTime", PriceFormatter.parseInt(adzs.getSpaceTime(), 30));
        config.callBackGameParams.put("pid", PriceFormatter.parseStringOr(adzs.getJhId(), ""));
        config.callBackGameParams.put("appid", PriceFormatter.parseStringOr(reportAppId, ""));
        String[] stringFour = adzs.getTimesLimit().split(",");
        if (stringFour != null && stringFour.length == 4) {
            config.callBackGameParams.put("isClick", PriceFormatter.parseInt(stringFour[3], 0));
        } else {
            config.callBackGameParams.put("isClick", 0);
        }
    }

    /**
     * Merges switches from all zones. Boolean switches trip when any zone sets them, and the
     * switches default to off here except the extra-message report and the material function.
     * String and numeric values take the last non-empty one seen in HashMap order, which is
     * unspecified when zones disagree. Results are pushed even when the map is empty, restoring
     * the defaults.
     */
    private void applyGlobalSwitches(@NonNull Map<String, DAUAdzBaseConfig> adzMap) {
        boolean blockPopUpAd = false;
        boolean reportAdsTestEvent = false;
        String unRegisterActivitys = "";
        String registerActivitys = "";
        String exceptionVcActivitys = "";
        long nonInterceptTime = 0L;
        long clickTime = 1L;
        boolean isReportExtraMessage = true;
        int reflectDelay = 0;
        boolean executeMaterialFunction = true;
        boolean fillExecuteMaterial = false;

        for (DAUAdzBaseConfig config : adzMap.values()) {
            if (TextUtils.equals(config.customParams.get("block_auto_popup_ad"), "1")) {
                blockPopUpAd = true;
            }
            if (TextUtils.equals(config.customParams.get("report_ads_test_event"), "1")) {
                reportAdsTestEvent = true;
            }
            String unRegister = config.customParams.get("un_register_ads_activity");
            if (!TextUtils.isEmpty(unRegister)) {
                unRegisterActivitys = unRegister;
            }
            String registerActivity = config.customParams.get("add_register_ads_activity");
            if (!TextUtils.isEmpty(registerActivity)) {
                registerActivitys = registerActivity;
            }
            String exceptionVcActivity = config.customParams.get("add_exception_vc_activity");
            if (!TextUtils.isEmpty(exceptionVcActivity)) {
                exceptionVcActivitys = exceptionVcActivity;
            }
            String intervalTime = config.customParams.get("click_non_intercept_time");
            if (!TextUtils.isEmpty(intervalTime)) {
                nonInterceptTime = PriceFormatter.parseLong(intervalTime, 0L);
            }
            String clickReportTime = config.customParams.get("click_report_activity_time");
            if (!TextUtils.isEmpty(clickReportTime)) {
                clickTime = PriceFormatter.parseLong(clickReportTime, 1L);
            }
            // Checked on every pass, so a value of "0" or a negative value becomes 1 second at the
            // latest; the click report time is never below 1.
            if (clickTime <= 0) {
                clickTime = 1L;
            }

            String isReportExtraMsg = config.customParams.get("is_report_extra_message");
            // A value of "1" turns extra-message reporting off; any other value leaves the current
            // setting.
            if (TextUtils.equals(isReportExtraMsg, "1")) {
                isReportExtraMessage = false;
            }

            String reflectReportDelay = config.customParams.get("material_report_delay_time");
            if (!TextUtils.isEmpty(reflectReportDelay)) {
                reflectDelay = PriceFormatter.parseInt(reflectReportDelay, 0);
            }

            String reflectExecuteMaterialFunction = config.customParams.get("execute_material_function");
            // Any non-empty value other than "1" disables the material function, and one such zone
            // is enough.
            if (!TextUtils.isEmpty(reflectExecuteMaterialFunction) && !TextUtils.equals(reflectExecuteMaterialFunction, "1")) {
                executeMaterialFunction = false;
            }

            String fillReflectExecuteMaterialFunction = config.customParams.get("fill_execute_material_function");
            if (TextUtils.equals(fillReflectExecuteMaterialFunction, "1")) {
                fillExecuteMaterial = true;
            }
        }
        ActivityManagerUtil.getInstance().setBlockPopUpAd(blockPopUpAd);
        ActivityManagerUtil.getInstance().setReportAdsTestEvent(reportAdsTestEvent);
        ActivityManagerUtil.getInstance().setReportExtraMessage(isReportExtraMessage);
        ActivityManagerUtil.getInstance().unRegisterAdsActivity(unRegisterActivitys);
        ActivityManagerUtil.getInstance().addRegisterAdsActivity(registerActivitys);
        ActivityManagerUtil.getInstance().addAppAdsActivity(exceptionVcActivitys);
        ActivityManagerUtil.getInstance().setClickReportActivityTime(clickTime);

        AdsTestUtils.setReflectReportDelayMs(reflectDelay);
        AdsTestUtils.setExecuteMaterialFunction(executeMaterialFunction);
        AdsTestUtils.setFillExecuteMaterialFunction(fillExecuteMaterial);

        DAUAdzManager.getInstance().setNatGameOrBanner1ClickNonInterceptTime(nonInterceptTime);
    }

    /**
     * Exact match or match after dropping the last two digits: both 760 and 76012 match 760, while
     * 7601 does not.
     */
    private boolean platIdMatches(int platId, int targetPlatId) {
        return platId == targetPlatId || platId / 100 == targetPlatId;
    }

    /**
     * Copies the app-level fields to DAUAdzManager and saves the app id to shared preferences. The
     * request switch is on only when checkMedia is exactly 1.
     */
    private void saveGlobalParams(AdzConfig adzConfig) {
        EncryptSouHelper.getInstance().setRequestSwitch(1 == adzConfig.getCheckMedia());
        DAUAdzManager.getInstance().appId = adzConfig.getAppId();
        DAUAdzManager.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
        DAUAdzManager.getInstance().cfgVer = adzConfig.getCfgVer();
        DAUAdzManager.getInstance().storeUrl = adzConfig.getStoreUrl();
        DAUAdzManager.getInstance().category = adzConfig.getCategory();
        logDebug("saveGlobalConfigParam appId : " + DAUAdzManager.getInstance().appId);
        SharedPreferencesUtil.getInstance().setString("KEY_DBT_JH_APPID", DAUAdzManager.getInstance().appId);
    }

    /**
     * Builds the union of platform ids listed in "disable_sdk_init" across all zones. Entries
     * parsing to 0 or less, including unparsable ones that fall back to 0, are ignored:
     * "108,abc,744" gives {108, 744}. An empty set is still pushed, clearing the earlier list.
     */
    private void applyProhibitedSdkPlats(@NonNull Map<String, DAUAdzBaseConfig> adzMap) {

        Set<Integer> prohibitedSdkPlatSet = new HashSet<>();

        for (DAUAdzBaseConfig config : adzMap.values()) {
            String sdkKey = config.customParams.get("disable_sdk_init");
            if (!TextUtils.isEmpty(sdkKey)) {
                String[] plats = sdkKey.split(",");
                for (String plat : plats) {
                    int platId = PriceFormatter.parseInt(plat, 0);
                    if (platId > 0) {
                        prohibitedSdkPlatSet.add(platId);
                    }
                }
            }
        }

        DAUAdzManager.getInstance().setProhibitedAdzPlat(prohibitedSdkPlatSet);

    }

    /**
     * Groups children under a key taken from adIdVals. Platform types 5, 6 and 581 use
     * pickEffectiveId and all others use the first segment. Each child goes into that group map
     * and, by type, into one typed child map on DAUAdzManager. Type -1, an unknown parent, reaches
     * only the group map. Virtual ids whose child key is empty are skipped.
     */
    private void registerVirIdChildConfigs(DAUAdzBaseConfig baseConfig, List<VirIds> virIdsList, int pPlatId, String adIdVals, HashSet<String> virIdSet) {
        String cq1 = "";
        int pt = resolvePlatType(pPlatId);
        if (5 == pt || 6 == pt || 581 == pt) {
            cq1 = pickEffectiveId(adIdVals);
        } else {
            cq1 = firstSegment(adIdVals);
        }
        Map<String, DAUAdmobChildConfig> teMap = DAUAdzManager.getInstance().getVirIds(cq1);
        // The group map is created and registered once per key, so zones sharing the same ad id
        // add to one map.
        if (teMap == null) {
            teMap = new HashMap<>();
            DAUAdzManager.getInstance().putVirIds(cq1, teMap);
        }
        for (VirIds virIds : virIdsList) {
            String aVId = buildChildKey(virIds, baseConfig);
            if (TextUtils.isEmpty(aVId)) continue;
            DAUAdmobChildConfig curVirIdConfig = createChildConfig(baseConfig, pPlatId, virIds);
            if (1 == pt) {
                DAUAdzManager.getInstance().admobChildConfigs.put(aVId, curVirIdConfig);
            } else if (3 == pt) {
                DAUAdzManager.getInstance().maxChildConfigs.put(aVId, curVirIdConfig);
            } else if (5 == pt) {
                DAUAdzManager.getInstance().ironsourceChildConfigs.put(aVId, curVirIdConfig);
            } else if (6 == pt) {
                DAUAdzManager.getInstance().tradplusChildConfigs.put(aVId, curVirIdConfig);
                // For type 6, a virtual id on platform 760 also gets a second child with
                // platformId 805, stored under the child key plus "805" in both maps.
                if (platIdMatches(virIds.getPlatformId(), 760)) {
                    DAUAdmobChildConfig curTpVirIdConfig = createChildConfig(baseConfig, pPlatId, virIds);
                    curTpVirIdConfig.platformId = 805;
                    teMap.put(aVId + "805", curTpVirIdConfig);
                    DAUAdzManager.getInstance().tradplusChildConfigs.put(aVId + "805", curTpVirIdConfig);
                }
            } else if (581 == pt) {
                DAUAdzManager.getInstance().pangleChildConfigs.put(aVId, curVirIdConfig);
            }
            // Same child key from another zone or entry replaces the earlier child.
            teMap.put(aVId, curVirIdConfig);
            if (virIds.getPlatformId() == 820 || virIds.getPlatformId() / 100 == 820) {
                // The virtual id of a platform 820 entry is stored on the base config; a later 820
                // entry in the loop replaces it.
                baseConfig.amazonIds = virIds.getVirId();
            }
            if (virIds.getPlatformId() == 998 || virIds.getPlatformId() / 100 == 998) {
                virIdSet.add(virIds.getVirId());
            }
        }
    }

    /**
     * Reduces ids above 10000 by dropping the last two digits, then maps them to a type: 74401
     * gives 744, which gives 6. 284 also gives 6, 760 and 859 give 3, 734 and 235 give 5, 393 and
     * 439 give 581, 108 gives 1. Any other id gives -1.
     */
    private int resolvePlatType(int pPlatId) {
        int pt = pPlatId;
        if (pt > 10000) {
            pt = pt / 100;
        }
        switch (pt) {
            case 108:
                return 1;
            case 760:
            case 859:
                return 3;
            case 734:
            case 235:
                return 5;
            case 744:
                return 6;
            case 393:
            case 439:
                return 581;
            case 284:
                return 6;
        }
        return -1;
    }

    /**
     * Registers a fallback child for the parent platform with empty virId, platformId 404, adzPlat
     * 588, no bidding and showTimeOut 2. It uses the same grouping key as
     * registerVirIdChildConfigs, stored doubled: "abc" becomes "abcabc". Nothing is stored for an
     * empty adIdVals, a null config or parent id 0. A later zone with the same key overwrites it.
     */
    private void addErrorMainConfig(DAUAdzBaseConfig baseConfig, int pPlatId, String adIdVals) {
        if (TextUtils.isEmpty(adIdVals)) return;
        if (baseConfig == null || pPlatId == 0) return;
        String  cq1 = "";
        int pt = resolvePlatType(pPlatId);
        if (5 == pt || 6 == pt || 581 == pt) {
            cq1 = pickEffectiveId(adIdVals);
        } else {
            cq1 = firstSegment(adIdVals);
        }
        DAUAdmobChildConfig curVirIdConfig = new DAUAdmobChildConfig();
        curVirIdConfig.virId = "";
        curVirIdConfig.adzId = baseConfig.adzId;
        curVirIdConfig.adzType = baseConfig.adzType;
        curVirIdConfig.adzCode = baseConfig.adzCode;
        curVirIdConfig.adzUnionType = baseConfig.adzUnionType;
        curVirIdConfig.timesLimit = baseConfig.timesLimit;
        curVirIdConfig.pPlatId = pPlatId;
        curVirIdConfig.platformId = 404;
        curVirIdConfig.adzPlat = 588;
        curVirIdConfig.bidding = 0;
        curVirIdConfig.setId = baseConfig.setId;
        curVirIdConfig.flowGroupId = baseConfig.flowGroupId;
        curVirIdConfig.rotaId = baseConfig.rotaId;
        curVirIdConfig.adzReserved = baseConfig.adzReserved;
        curVirIdConfig.setReserved = baseConfig.setReserved;
        curVirIdConfig.flowGroupReserved = baseConfig.flowGroupReserved;
        curVirIdConfig.rotaReserved = baseConfig.rotaReserved;
        curVirIdConfig.showTimeOut = 2;
        if (baseConfig instanceof DAUInterstitialConfig) {
            curVirIdConfig.playinters = ((DAUInterstitialConfig) baseConfig).playinters;
        }
        DAUAdzManager.getInstance().errorMainConfigs.put(cq1 + cq1, curVirIdConfig);
    }


    /**
     * Serializes the whole AdzConfig, including the merged custom params written into each Adzs,
     * and hands the JSON to ConfigStore.
     */
    private void saveAdzConfig(AdzConfig adzConfig, Context context) {
        logDebug("writeAdzConfig adzConfig : " + adzConfig);
        String adzJson = GsonInstance.getInstance().toJson(adzConfig);
        ConfigStore.getInstance().saveAdzConfigJson(adzJson, context);
    }

    /**
     * The per-zone summary is built only when logging or debug mode is on. A zone counts as
     * configured when any of its three lists is non-empty or its union type is not 0. The final
     * debug line runs either way.
     */
    private void logConfigMap(Map<String, DAUAdzBaseConfig> adzMap) {
        if (Logger.showLog || AppContextProvider.isDebugMode()) {
            HashMap<String, String> logMap = new HashMap<>();
            if (adzMap != null) {
                for (Map.Entry<String, DAUAdzBaseConfig> entry : adzMap.entrySet()) {
                    DAUAdzBaseConfig adzBaseConfig = entry.getValue();
                    boolean isConfig = !adzBaseConfig.adPlatDistribConfigs.isEmpty() || !adzBaseConfig.outAdPlatDistribConfigs.isEmpty() || !adzBaseConfig.bidPlatVirIds.isEmpty() || adzBaseConfig.adzUnionType != 0;
                    String s = "jhType：" + adzBaseConfig.adzUnionType + "，config：" + isConfig + "\n";
                    logMap.put(adzBaseConfig.adzCode, s);
                }
            }
            DAULogger.LogDByDebug(" adzxxx " + logMap);
            DAULogger.LogDByDebug(" adzxxx ver " + DAUAdzManager.getInstance().cfgVer);
        }
        logDebug("解析配置 loadConfig configMap " + adzMap);
    }


    /**
     * Copies the zone's identity, limits and reserved fields and takes platform, ad platform,
     * bidding and show timeout from the virtual id. A null virId becomes "". playinters is copied
     * only for interstitial zones, so other zones keep the child class default.
     */
    @NonNull
    public DAUAdmobChildConfig createChildConfig(DAUAdzBaseConfig baseConfig, int pPlatId, VirIds virIds) {
        DAUAdmobChildConfig curVirIdConfig = new DAUAdmobChildConfig();
        curVirIdConfig.virId = virIds.getVirId() != null ? virIds.getVirId() : "";
        curVirIdConfig.adzId = baseConfig.adzId;
        curVirIdConfig.adzType = baseConfig.adzType;
        curVirIdConfig.adzCode = baseConfig.adzCode;
        curVirIdConfig.adzUnionType = baseConfig.adzUnionType;
        curVirIdConfig.timesLimit = baseConfig.timesLimit;
        curVirIdConfig.platformId = virIds.getPlatformId();
        curVirIdConfig.pPlatId = pPlatId;
        curVirIdConfig.adzPlat = virIds.getAdzPlat();
        curVirIdConfig.bidding = virIds.getBidding();
        curVirIdConfig.setId = baseConfig.setId;
        curVirIdConfig.flowGroupId = baseConfig.flowGroupId;
        curVirIdConfig.rotaId = baseConfig.rotaId;
        curVirIdConfig.adzReserved = baseConfig.adzReserved;
        curVirIdConfig.setReserved = baseConfig.setReserved;
        curVirIdConfig.flowGroupReserved = baseConfig.flowGroupReserved;
        curVirIdConfig.rotaReserved = baseConfig.rotaReserved;
        curVirIdConfig.showTimeOut = virIds.getShowTimeOut();
        if (baseConfig instanceof DAUInterstitialConfig) {
            curVirIdConfig.playinters = ((DAUInterstitialConfig) baseConfig).playinters;
        }
        return curVirIdConfig;
    }


    /**
     * Returns the first rule whose conditions all match. If none match, it returns the first
     * rule's id without checking it. Rules [5 failing, 9 matching] give 9, and two failing rules
     * give 5. An empty list, or no match with a null first rule, gives -1.
     */
    private int matchRotaId(AdzList adzList, DeviceParams localParam, String zKey) {
        List<RotaConfigRule> rolaRuleList = adzList.getRotaList();
        int rotaId = -1;
        if (!CollectionUtil.isEmpty(rolaRuleList)) {
            rotaId = findMatchedRotaId(rolaRuleList, localParam, zKey);
            if (rotaId <= 0) {
                RotaConfigRule rotaConfigRule = rolaRuleList.get(0);
                if (rotaConfigRule != null) {
                    rotaId = rotaConfigRule.getRotaId();
                }
            }
        }
        return rotaId;
    }

    /**
     * Null rules and rules with an id of 0 or less are skipped even if their conditions would
     * match.
     */
    private int findMatchedRotaId(List<RotaConfigRule> rolaRuleList, DeviceParams localParam, String zKey) {
        for (RotaConfigRule rotaConfigRule : rolaRuleList) {
            if (rotaConfigRule == null) {
                continue;
            }
            int rotaId = rotaConfigRule.getRotaId();
            logDebug("getRotaIdByRule : " + rotaId + " zKey : " + zKey);
            if (rotaId <= 0) {
                continue;
            }
            List<Rule> ruleList = rotaConfigRule.getCondition();
            if (!matchAllRules(ruleList, localParam)) {
                continue;
            }
            logDebug("isMatch : " + rotaId + " zKey : " + zKey);
            return rotaId;
        }
        return -1;
    }

    /**
     * AND over the conditions: a null or empty list matches, null entries are skipped, and the
     * first failing condition returns false.
     */
    private boolean matchAllRules(List<Rule> ruleList, DeviceParams localParam) {
        if (!CollectionUtil.isEmpty(ruleList)) {
            for (Rule rule : ruleList) {
                if (rule == null) {
                    continue;
                }
                boolean matches = RuleEvaluator.matches(localParam, rule.getColumnId(), rule.getColumnsRule());
                if (!matches) {
                    logDebug("not match rule : " + rule.getColumnId());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Never returns null. An empty zone list, or an exception part way through, returns the zones
     * built so far, and after an exception the pool, policy and switch steps may not have run.
     * Device params are read once and shared by every rule check.
     */
    private Map<String, DAUAdzBaseConfig> buildLocalConfigMap(AppConfig appConfig, Context context, AdzConfig adzConfig) {
        Map<String, DAUAdzBaseConfig> configMap = new HashMap<>();
        AdQualityPolicyProvider.reset();
        try {
            if (!CollectionUtil.isEmpty(appConfig.getAdzList())) {
                DeviceParams localParam = new DeviceParams(context);
                logDebug("localParam: " + localParam);
                HashMap<String, HashMap<String, String>> zKeyCustomParamMap = new HashMap<>();
                HashMap<String, Integer> rotaIdList = new HashMap<>();

                // Fills both maps: rule-derived custom params per zone key, and the chosen
                // rotation id per zone key for zones with an id above 0.
                matchAllAdzRules(appConfig, localParam, zKeyCustomParamMap, rotaIdList);
                logDebug("createLocalConfigMap rotaIdList : " + rotaIdList);
                HashMap<String, HashSet<String>> mp = new HashMap<>();
                HashSet<String> virIdSet = new HashSet<>();
                // Share flags are reset here as in buildConfigMap, since this path also calls
                // buildAdzConfig.
                isInters8ShareConfigured = true;
                isVideo8ShareConfigured = true;
                // 遍历最终命中的规则，从全量广告位中获取对应的广告位数据
                for (Map.Entry<String, Integer> entry : rotaIdList.entrySet()) {
                    String zKey = entry.getKey();
                    Integer rotaId = entry.getValue();
                    // The Adzs is looked up by rotation id and used only if its own key matches
                    // the zone key the rule was written for; otherwise the zone is left out.
                    Adzs adzs = ConfigStore.getInstance().findAdzs(context, rotaId + "");
                    if (adzs != null && TextUtils.equals(adzs.getZkey(), zKey)) {
                        logDebug("createLocalConfigMap zKey : " + zKey + " rotaId : " + rotaId);
                        DAUAdzBaseConfig baseConfig = buildAdzConfig(adzs, appConfig.getAdmobAppid(), virIdSet, mp);

                        // 将之前记录的自定义参数合并到当前广告位配置中
                        if (zKeyCustomParamMap.containsKey(zKey)) {
                            // The rule map is the base and the Adzs params are laid over it, so
                            // Adzs values win on conflict: rule {a:1, b:2} and Adzs {b:3} give
                            // {a:1, b:3}. Because this runs after buildAdzConfig, rule-only keys
                            // reach the global switches, the blocked SDK list and the saved JSON,
                            // but not the parsing done inside buildAdzConfig.
                            HashMap<String, String> customParams = zKeyCustomParamMap.get(zKey);
                            customParams.putAll(baseConfig.customParams);
                            baseConfig.customParams = customParams;
                        }

                        // Writes the merged params back into the Adzs and appends it to adzConfig,
                        // so the copy saved later carries the rule-derived values.
                        addAdzToConfig(adzConfig, adzs, baseConfig.customParams);
                        configMap.put(zKey, baseConfig);
                    }
                }

                // Uses the adzs list just filled by addAdzToConfig rather than the bundled zone
                // list.
                AdQualityPolicyProvider.updatePolicies(adzConfig.getAdzs());
                pruneSharedPools(configMap, mp);
                DAUAdzManager.getInstance().setIntVideoShareCachePools(mp);
                DAUAdzManager.getInstance().setAdVantaSet(virIdSet);
                applyGlobalSwitches(configMap);
                applyProhibitedSdkPlats(configMap);
            }
        } catch (Exception e) {
            DAULogger.LogDByDebug("createLocalConfigMap error " + e.getMessage());
        }
        return configMap;
    }

    /**
     * Changes the Adzs passed in: its customParam JSON is replaced by the merged map before the
     * Adzs joins the config's list.
     */
    private void addAdzToConfig(AdzConfig adzConfig, Adzs adzs, HashMap<String, String> customParam) {
        if (customParam != null) {
            adzs.setCustomParam(GsonInstance.getInstance().toJson(customParam));
        }
        adzConfig.getAdzs().add(adzs);
    }

    /**
     * Null entries and empty zone keys are skipped. When two entries share a zone key, the later
     * one replaces the earlier in both maps, but a later entry with no params or no positive
     * rotation id leaves the earlier value in that map.
     */
    private void matchAllAdzRules(AppConfig appConfig, DeviceParams localParam, HashMap<String, HashMap<String, String>> zKeyCustomParamMap, HashMap<String, Integer> rotaIdList) {
        for (AdzList adzList : appConfig.getAdzList()) {
            if (adzList == null) {
                continue;
            }
            String zKey = adzList.getZkey();
            if (TextUtils.isEmpty(zKey)) {
                continue;
            }
            DAULogger.LogDByDebug("matchAdzRule = " + zKey);
            HashMap<String, String> customParams = buildRuleCustomParams(adzList, localParam);
            if (!CollectionUtil.isEmpty(customParams)) {
                zKeyCustomParamMap.put(zKey, customParams);
                DAULogger.LogDByDebug("zKeyCustomParamMap = " + zKeyCustomParamMap);
            }

            int rotaId = matchRotaId(adzList, localParam, zKey);
            if (rotaId > 0) {
                rotaIdList.put(zKey, rotaId);
                DAULogger.LogDByDebug("rotaIdList = " + rotaIdList);
            }
        }
    }

    /**
     * Splits "Rename_Network" into groups on ";" and each group into fields on ",", passing each
     * field array to AdsNetWorkNameUtil: "a,b;c,d" gives ["a","b"] then ["c","d"].
     */
    private void applyNetworkRenames(HashMap<String, String> customParams) {
        if (customParams == null || customParams.isEmpty()) return;
        String renameStr = customParams.get("Rename_Network");
        if (TextUtils.isEmpty(renameStr)) return;
        String[] split = renameStr.split(";");
        // Java's split drops trailing empty strings, so a value such as ";" yields an empty array
        // and ends here.
        if (split.length < 1) return;
        for (String s : split) {
            if (TextUtils.isEmpty(s)) continue;
            String[] parts = s.split(",");
            AdsNetWorkNameUtil.setOnlineNetworkNames(parts);
        }
    }

    /**
     * For interstitial and video zones whose pool set holds more than their own key, removes every
     * pool code that is not a zone key in configMap and drops that code from mp. A zone's own key
     * is always a map key, so it is never removed. Example: INTERSTITAL4 with {INTERSTITAL4,
     * INTERSTITAL} and no INTERSTITAL zone keeps only INTERSTITAL4.
     */
    private void pruneSharedPools(Map<String, DAUAdzBaseConfig> configMap, HashMap<String, HashSet<String>> mp) {
        if (configMap == null || configMap.isEmpty()) return;
        Set<String> keys = configMap.keySet();
        for (String key : keys) {
            // && binds tighter than ||, so this skips empty keys and keys containing neither
            // INTERSTITAL nor VIDEO.
            if (TextUtils.isEmpty(key) || !key.contains("INTERSTITAL") && !key.contains("VIDEO"))
                continue;
            DAUAdzBaseConfig config = configMap.get(key);
            if (config == null || config.sharedCachePoolCode.size() <= 1) continue;
            Iterator<String> iterator = config.sharedCachePoolCode.iterator();
            while (iterator.hasNext()) {
                String poolCode = iterator.next();
                if (!keys.contains(poolCode)) {
                    iterator.remove();
                    mp.remove(poolCode);
                }
            }
        }
    }

    /**
     * Parsed pairs are merged into the existing map, so keys from the JSON replace any already
     * there. Parse failures, including a null result reaching putAll, are logged and leave the map
     * as it was.
     */
    private void parseCustomParams(String customParamJsonStr, HashMap<String, String> params, Gson gson) {
        if (!TextUtils.isEmpty(customParamJsonStr)) {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                HashMap<String, String> cp = gson.fromJson(customParamJsonStr, type);
                params.putAll(cp);
            } catch (Exception e) {
                DAULogger.LogE("parsingCustomParams error " + e.getMessage() + " params " + customParamJsonStr);
            }
        }
    }

    private void logDebug(String message) {
        DAULogger.LogDByDebug("DAULocalConfig-" + message);
    }

    /**
     * Same steps as the waterfall-entry parser: rewrite backslash-quote pairs, parse to a string
     * map, merge into the bidding config's customParams, and log on failure.
     */
    private void parseBidCustomParams(@NonNull BidIdsInfo config, @NonNull DAUBiddingConfig biddingConfig, @NonNull Gson gson, @NonNull DAUAdzBaseConfig baseConfig) {
        String customParamJsonStr = config.getCustomParam();

        if (!TextUtils.isEmpty(customParamJsonStr)) {
            String replace = customParamJsonStr.replace("\\\"", "\\");
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                HashMap<String, String> cp = gson.fromJson(replace, type);
                biddingConfig.customParams.putAll(cp);
            } catch (Exception e) {
                DAULogger.LogE("parsingCustomParams error " + e.getMessage() + " params " + customParamJsonStr);
            }
        }
    }

    /**
     * Parses the entry's custom-param JSON after rewriting backslash-quote pairs. The pairs are
     * merged into the distribution config's customParams; any failure is logged and the map keeps
     * what it held.
     */
    private void parseIdsCustomParams(@NonNull IdsInfo config, @NonNull DAUAdPlatDistribConfig curPlatDistribConfig, @NonNull Gson gson) {
        String customParamJsonStr = config.getCustomParam();

        if (!TextUtils.isEmpty(customParamJsonStr)) {
            String replace = customParamJsonStr.replace("\\\"", "\\");
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                HashMap<String, String> cp = gson.fromJson(replace, type);
                curPlatDistribConfig.customParams.putAll(cp);
            } catch (Exception e) {
                DAULogger.LogE("parsingCustomParams error " + e.getMessage() + " params " + customParamJsonStr);
            }
        }
    }

    /**
     * Keys the result by each param's name, not by its map key. With match rules, the value of the
     * first fully matching rule is used. A default is used when no rule matches, when a matching
     * rule's value is null, and when there are no rules. Empty results are dropped, and a later
     * param with the same name replaces an earlier one.
     */
    private HashMap<String, String> buildRuleCustomParams(AdzList adzList, DeviceParams localParam) {
        HashMap<String, String> customParams = new HashMap<>();
        HashMap<String, CustomParam> customParamMap = adzList.getCustomParamMap();
        if (!CollectionUtil.isEmpty(customParamMap)) {
            for (Map.Entry<String, CustomParam> entry : customParamMap.entrySet()) {
                CustomParam customParam = entry.getValue();
                if (customParam == null) {
                    continue;
                }
                String paramName = customParam.getParamName();
                if (TextUtils.isEmpty(paramName)) {
                    continue;
                }
                String paramValue = customParam.getDefaultValue();
                List<ParamMatchRule> matchRuleList = customParam.getMatchRuleList();
                if (!CollectionUtil.isEmpty(matchRuleList)) {
                    paramValue = matchParamValue(matchRuleList, localParam);
                    if (paramValue == null) {
                        paramValue = customParam.getDefaultValue();
                    }
                }
                if (!TextUtils.isEmpty(paramValue)) {
                    customParams.put(paramName, paramValue);
                }
            }
        }
        return customParams;
    }

    /**
     * Returns the first matching rule's value, which may itself be null. A rule with no conditions
     * always matches, so anything after it is never reached.
     */
    private String matchParamValue(List<ParamMatchRule> matchRuleList, DeviceParams localParam) {
        for (ParamMatchRule paramMatchRule : matchRuleList) {
            if (paramMatchRule == null) {
                continue;
            }
            String paramValue = paramMatchRule.getMatchValue();
            List<Rule> rules = paramMatchRule.getRule();
            if (matchAllRules(rules, localParam)) {
                return paramValue;
            }
        }
        return null;
    }

    /**
     * Builds one price filter per platform key from its JSON. The rate defaults to 0, operator 1
     * sets the max price, operator 7 adds the comma-split invalid prices, and other operators are
     * ignored.
     * {"rate":0.8,"outlierList":[{"operator":1,"value":"50"},{"operator":7,"value":"0.01,0.02"}]}
     * gives rate 0.8, max 50, invalid ["0.01","0.02"]. Bad JSON or a non-numeric max skips that
     * platform and stores nothing for it.
     */
    private void applyPriceFilters(Adzs adzs, DAUAdzBaseConfig baseConfig) {
        HashMap<String, String> stringHashMap = adzs.getOutlierRuleMap();
        if (stringHashMap == null || stringHashMap.isEmpty()) return;
        for (String platId : stringHashMap.keySet()) {
            String outlierRuleJsonStr = stringHashMap.get(platId);
            if (TextUtils.isEmpty(outlierRuleJsonStr)) continue;
            try {
                JSONObject object = new JSONObject(outlierRuleJsonStr);
                PriceFilterConfig priceFilterConfig = new PriceFilterConfig();
                double rate = object.optDouble("rate", 0);
                priceFilterConfig.setRate(rate);
                JSONArray optJSONArray = object.optJSONArray("outlierList");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject obj = optJSONArray.optJSONObject(i);
                        if (obj == null) continue;
                        int operator = obj.optInt("operator");
                        String value = obj.optString("value");
                        if (operator == 1) {
                            if (!TextUtils.isEmpty(value)) {
                                double maxPrice = Double.parseDouble(value);
                                priceFilterConfig.setMaxPrice(maxPrice);
                            }
                        } else if (operator == 7) {
                            if (!TextUtils.isEmpty(value)) {
                                String[] split = value.split(",");
                                priceFilterConfig.getInvalidPrice().addAll(Arrays.asList(split));
                            }
                        }
                    }
                }
                baseConfig.priceFilterMap.put(platId, priceFilterConfig);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Text before the first comma: "a,b" gives "a", ",b" gives "", and empty input gives "".
     */
    private String firstSegment(String adIdVals) {
        String cq1 = "";
        if (!TextUtils.isEmpty(adIdVals)) {
            String[] splitCp = adIdVals.split(",");
            cq1 = splitCp[0];
        }
        return cq1;
    }

    /**
     * Takes the extracted virtual id, removes spaces, and for platforms 647, 709, 657, 658, 659,
     * 814 and 355, exact or with two trailing digits, appends the zone type: "abc" in zone type 4
     * gives "abc4". Returns null when there is no usable id.
     */
    public String buildChildKey(VirIds virIds, DAUAdzBaseConfig baseConfig) {
        String aVId = extractVirId(virIds);
        if (TextUtils.isEmpty(aVId)) return null;
        int pPlatId = virIds.getPlatformId();
        aVId = aVId.replaceAll(" ", "");
        if (platIdMatches(pPlatId, 647) || platIdMatches(pPlatId, 709) ||
                platIdMatches(pPlatId, 657) || platIdMatches(pPlatId, 658) || platIdMatches(pPlatId, 659) ||
                platIdMatches(pPlatId, 814) || platIdMatches(pPlatId, 355)) {
            aVId = aVId + baseConfig.adzType;
        }
        return aVId;
    }

    /**
     * Uses the last segment unless it is empty or "1", then falls back to the first: "x,y,z" gives
     * "z", "x,1" gives "x", "x" gives "x". "," splits to an empty array and gives "".
     */
    private String pickEffectiveId(String adIdVals) {
        if (TextUtils.isEmpty(adIdVals)) return "";
        String[] spl = adIdVals.split(",");
        if (spl == null || spl.length == 0) return "";
        String cq1 = spl[0];
        if (spl.length < 2) return cq1;
        String cq2 = spl[spl.length - 1];
        if (!TextUtils.isEmpty(cq2) && !TextUtils.equals(cq2, "1")) {
            cq1 = cq2;
        }
        return cq1;
    }

    /**
     * For ad platforms 48, 70, 577 and 618 at least two segments are needed, else null. 577 with a
     * leading "1" takes the second, "1,abc,def" giving "abc"; others join the first two, "a,b,c"
     * giving "a,b". Other comma lists return a first segment holding the marker text checked
     * below, else the last segment, falling back to the first when the last is empty or "1". Ids
     * without a comma pass through.
     */
    private String extractVirId(VirIds v) {
        String aVId = v.getVirId();
        if (TextUtils.isEmpty(aVId)) return null;
        int pPlatId = v.getPlatformId();
        int adzPlat = v.getAdzPlat();
        if (adzPlat == 48 || adzPlat == 70 || adzPlat == 577 || adzPlat == 618) {
            String[] tesSp = aVId.split(",");
            if (tesSp.length >= 2) {
                if (adzPlat == 577 && tesSp[0].equals("1")) {
                    aVId = tesSp[1];
                } else {
                    aVId = tesSp[0] + "," + tesSp[1];
                }
            } else {
                return null;
            }
        } else if (aVId.contains(",")) {
            String[] sp = aVId.split(",");
            if (sp != null && sp.length != 0) {
                String cq1 = sp[0];
                // One segment after splitting, for example "a," with its trailing empty string
                // dropped, returns that segment.
                if (sp.length < 2) {
                    return cq1;
                }
                if (cq1.contains("applovin")) {
                    return cq1;
                }
                String cq2 = sp[sp.length - 1];
                //可能出现最后一个vid是1 需要处理的平台列表 不明确适用场景的平台则取第一个
                if (TextUtils.isEmpty(cq2) || (TextUtils.equals(cq2, "1") && !platIdMatches(pPlatId, 814))) {
                    aVId = cq1;
                } else {
                    aVId = cq2;
                }
            } else {
                // Reached when the id is only commas, such as ",,", which splits to an empty
                // array.
                return "";
            }
        }
        return aVId;
    }

    /**
     * True only for rule ids 777 and 168; 666 counts only after buildAdzConfig has stored it as
     * 777.
     */
    public boolean isDefaultOpzRule(int ruleId) {
        if (777 == ruleId || 168 == ruleId) {
            return true;
        }
        return false;
    }
}
