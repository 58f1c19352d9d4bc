/*
 * Routes each ad call of the app to one of many per-slot controllers held by a single, lazily
 * built router. For the slots INTERSTITAL, INTERSTITAL4, INTERSTITAL5, VIDEO and VIDEO3, calls
 * read the slot's current request rule number from DAUAdzManager and pick the controller field
 * that matches it. Creating, loading, showing, readiness checks and price queries therefore reach
 * the same strategy while the rule stays unchanged. INTERSTITAL8 and VIDEO8 controllers live in
 * two maps keyed by adzCode and pass the manager's share-config check before they are loaded,
 * priced or counted as ready. Banner placement methods share one container view and a status-bar
 * margin captured when the main banner is created, and setAdzConfigs pushes freshly fetched
 * configs into each existing controller.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNatGameAdConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.controllers.BannerController;
import com.jh.controllers.BaseAdController;
import com.jh.controllers.DAUNatGameAdController;
import com.jh.controllers.DAUNativeOverController;
import com.jh.controllers.IconController;
import com.jh.controllers.InterstitialBiddingController;
import com.jh.controllers.InterstitialController;
import com.jh.controllers.InterstitialRule168Controller;
import com.jh.controllers.InterstitialRule832Controller;
import com.jh.controllers.SplashController;
import com.jh.controllers.VideoBiddingController;
import com.jh.controllers.VideoController;
import com.jh.controllers.VideoRule168Controller;
import com.jh.controllers.VideoRule832Controller;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUNatGameAdListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.DAULogger;
import com.jh.view.NatGameAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告路由器
 * 
 * 功能：
 * - 统一管理所有广告类型的控制器
 * - 提供统一的广告加载、显示、状态查询接口
 * - 动态路由到具体的广告控制器
 * 
 * 支持的广告类型：
 * - SPLASH：开屏广告
 * - BANNER：横幅广告
 * - INTERSTITIAL：插屏广告
 * - VIDEO：视频广告
 * - ICON：图标广告
 * - NATIVE_OVER：原生结束页
 * - NATIVE_BIG：原生大图游戏广告
 * - CUSTOM_VIDEO：自定义视频
 * 
 * 设计模式：
 * - 单例模式：确保全局唯一的广告管理器
 */
public class AdRouter extends AdPlatformBase {
    
    // 横幅内容容器
    private ViewGroup bannerContainer;
    
    // 单例实例
    private static volatile AdRouter instance;
    
    // 开屏广告控制器
    SplashController splashCtrl;
    
    // 横幅广告控制器
    MainBannerController bannerCtrl;
    /**
     * Second banner slot: created by showBannerAd, placed by setAdSize, loaded by
     * onAdLoadedCallback, and given banner config (0, 1) or a BANNER2 placeholder by
     * setAdzConfigs.
     */
    BannerController banner2Ctrl;
    /**
     * Third banner slot: created by loadBannerAd, placed by setAdLayout, loaded by onAdMuted, and
     * given banner config (0, 2) or a BANNER3 placeholder by setAdzConfigs.
     */
    BannerController banner3Ctrl;
    
    // 插屏广告控制器
    InterstitialController interDefault;
    /**
     * Used for INTERSTITAL when the interstitial rule is 777 or 666. interDefault is used when the
     * rule matches none of 777, 666, 168 or 832.
     */
    InterstitialBiddingController interBidding;
    /**
     * INTERSTITAL controller for interstitial rule 832.
     */
    InterstitialRule832Controller interRule832;
    /**
     * INTERSTITAL controller for interstitial rule 168.
     */
    InterstitialRule168Controller interRule168;
    /**
     * INTERSTITAL4 controllers. The default one serves any inter4 rule other than 777 and 832,
     * which use the bidding and 832 controllers below.
     */
    InterstitialController inter4Default;
    InterstitialBiddingController inter4Bidding;
    InterstitialRule832Controller inter4Rule832;
    /**
     * INTERSTITAL5 controllers are chosen by the game interstitial rule in the same way: 777
     * selects bidding, 832 selects the 832 controller, and any other value selects the default.
     */
    InterstitialController inter5Default;
    InterstitialBiddingController inter5Bidding;
    InterstitialRule832Controller inter5Rule832;

    // 插屏8服务控制器映射表
    Map<String, InterstitialBiddingController>        inters8Ctrls        = new ConcurrentHashMap<>();
    
    // 视频广告控制器
    VideoController videoDefault;
    /**
     * VIDEO controllers are chosen by the video rule. 777 selects bidding, 168 and 832 select
     * their own controllers, and any other value selects videoDefault.
     */
    VideoBiddingController videoBidding;
    VideoRule168Controller videoRule168;
    VideoRule832Controller videoRule832;

    // 自定义视频（VIDEO3）控制器
    VideoController video3Default;
    /**
     * Used for VIDEO3 when the custom video rule is 777. video3Default serves any other value.
     */
    VideoBiddingController video3Bidding;
    
    // 视频服务控制器映射表
    Map<String, VideoBiddingController>         videos8Ctrls        = new ConcurrentHashMap<>();
    
    // 图标广告控制器
    IconController iconCtrl;
    
    // 原生游戏广告控制器
    DAUNatGameAdController natGameCtrl;
    
    // 原生结束页控制器
    DAUNativeOverController nativeOverCtrl;
    
    // 折叠横幅显示监听器
    private CollaspBannerShowListener collapseListener;
    
    // 顶部横幅的状态栏偏移
    private int statusBarHeight;
    
    private final int bannerMarginOffset;
    
    // SDK 加载是否已完成的延迟标志
    private boolean sdkDelayDone = false;

    /**
     * 私有构造函数
     */
    private AdRouter() {
        bannerMarginOffset = 10000;
    }
    
    // 解除父布局关系
    private void  removeFromParent(View view) {
        // Android throws when adding a view that already has a parent, so a banner view must be
        // detached from its previous container before it is placed again. The cast assumes that
        // parent is a ViewGroup.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
    
    /**
     * Looks up the cached price for an ad type. With isGetPrice true, bidding controllers answer
     * with getBestCacheRealPrice; with false, they answer with getBestCachePrice. The 168, 832 and
     * default controllers answer with getBestCachePrice either way. Empty input, unknown types and
     * missing controllers give 0.0.
     */
    private double getCachePrice(String adType, boolean isGetPrice) {
        
        if (TextUtils.isEmpty(adType)) {
            return 0.0;
        }
        
        // Any type containing INTERSTITAL8 or VIDEO8 is reduced to that family for the switch,
        // while the full string is kept for matching adzCode. Example: "VIDEO8_2" takes the VIDEO8
        // branch and then matches only the controller whose adzCode equals "VIDEO8_2".
        // INTERSTITAL8 is tested first.
        String adTypeValue = adType.contains("INTERSTITAL8") 
                ? "INTERSTITAL8" 
                : (adType.contains("VIDEO8") 
                    ? "VIDEO8" 
                    : adType);
        
        switch (adTypeValue) {
            case "VIDEO3":
                // When the custom video rule is 777 but video3Bidding is absent, break leads to
                // 0.0 instead of falling back to video3Default. The other rule-switched branches
                // behave the same way.
                if (isCustomVideoOpen()) {
                    if (video3Bidding != null) {
                        return isGetPrice ? video3Bidding.getBestCacheRealPrice() : video3Bidding.getBestCachePrice();
                    }
                    break;
                }
                if (video3Default != null) {
                    return video3Default.getBestCachePrice();
                }
                break;
                
            case "VIDEO8":
                // Returns the first share-valid controller whose adzCode equals the full adType.
                // If none matches, the result is 0.0.
                for (VideoBiddingController videoServiceCtrl : videos8Ctrls.values()) {
                    if (isShareValid(videoServiceCtrl)
                            && TextUtils.equals(adType, videoServiceCtrl.getAdzCode())) {
                        double price = 0.0;
                        if (isGetPrice) {
                            price = videoServiceCtrl.getBestCacheRealPrice();
                        } else {
                            price = videoServiceCtrl.getBestCachePrice();
                        }
                        // Negative prices from a share controller are reported as 0. The
                        // single-slot branches return the controller's value unchanged.
                        return Math.max(0, price);
                    }
                }
                break;
                
            case "INTERSTITAL4":
                // Rule order matches findController: 777 first, then 832, then the default
                // controller. The price therefore comes from the same controller that loads and
                // shows this slot.
                if (isInter4Rule777()) {
                    if (inter4Bidding != null) {
                        return isGetPrice ? inter4Bidding.getBestCacheRealPrice() : inter4Bidding.getBestCachePrice();
                    }
                    break;
                }
                if (isInter4Rule832()) {
                    if (inter4Rule832 != null) {
                        return inter4Rule832.getBestCachePrice();
                    }
                    break;
                }
                if (inter4Default != null) {
                    return inter4Default.getBestCachePrice();
                }
                break;
                
            case "INTERSTITAL5":
                // Same selection as INTERSTITAL4, but driven by the game interstitial rule.
                if (isGameInterRule777()) {
                    if (inter5Bidding != null) {
                        return isGetPrice ? inter5Bidding.getBestCacheRealPrice() : inter5Bidding.getBestCachePrice();
                    }
                    break;
                }
                if (isGameInterRule832()) {
                    if (inter5Rule832 != null) {
                        return inter5Rule832.getBestCachePrice();
                    }
                    break;
                }
                if (inter5Default != null) {
                    return inter5Default.getBestCachePrice();
                }
                break;
                
            case "INTERSTITAL8":
                for (InterstitialBiddingController inters8ServiceCtrl : inters8Ctrls.values()) {
                    if (isShareValid(inters8ServiceCtrl)
                            && TextUtils.equals(adType, inters8ServiceCtrl.getAdzCode())) {
                        double price = 0.0;
                        if (isGetPrice) {
                            price = inters8ServiceCtrl.getBestCacheRealPrice();
                        } else {
                            price = inters8ServiceCtrl.getBestCachePrice();
                        }
                        return Math.max(0, price);
                    }
                }
                break;
                
            case "VIDEO":
                // Checks 777, 168 and 832 in that order before falling to videoDefault.
                if (isVideoRule777()) {
                    if (videoBidding != null) {
                        return isGetPrice ? videoBidding.getBestCacheRealPrice() : videoBidding.getBestCachePrice();
                    }
                    break;
                }
                if (isVideoRule168()) {
                    if (videoRule168 != null) {
                        return videoRule168.getBestCachePrice();
                    }
                    break;
                }
                if (isVideoRule832()) {
                    if (videoRule832 != null) {
                        return videoRule832.getBestCachePrice();
                    }
                    break;
                }
                if (videoDefault != null) {
                    return videoDefault.getBestCachePrice();
                }
                break;
                
            case "INTERSTITAL":
                // Both 777 and 666 route to interBidding here, as in isInterRuleBasic.
                if (isInterRuleBasic()) {
                    if (interBidding != null) {
                        return isGetPrice ? interBidding.getBestCacheRealPrice() : interBidding.getBestCachePrice();
                    }
                    break;
                }
                if (isInterRule168()) {
                    if (interRule168 != null) {
                        return interRule168.getBestCachePrice();
                    }
                    break;
                }
                if (isInterRule832()) {
                    if (interRule832 != null) {
                        return interRule832.getBestCachePrice();
                    }
                    break;
                }
                if (interDefault != null) {
                    return interDefault.getBestCachePrice();
                }
                break;
        }
        
        return 0.0;
    }
    
    /**
     * 获取单例实例
     * @return AdRouter实例
     */
    public static AdPlatformBase getInstance() {
        // Builds the router on first use with every controller field empty. After
        // onPlatformPauseAbstract clears instance, the next call creates a fresh router.
        if (instance == null){
            instance = new AdRouter();
        }
        return instance;
    }
    
    /**
     * 检查自定义视频是否开启
     * @return 是否开启
     */
    private boolean isCustomVideoOpen() {
        // Rule 777 switches VIDEO3 from video3Default to video3Bidding across load, show,
        // readiness and price calls.
        return DAUAdzManager.getInstance().getCustomVideoReqOpRule() == 777;
    }
    
    private void ensureContainer(ViewGroup container) {
        // Only the first container is kept; later calls leave bannerContainer unchanged, even when
        // they pass a different container. With a null container, a full-size RelativeLayout is
        // created on the top activity and added to its content view, so a top activity must exist
        // at that point.
        if (bannerContainer == null) {
            if (container != null) {
                bannerContainer = container;
            } else {
                bannerContainer = new RelativeLayout(AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                AppLifecycleHub.from(AppContextProvider.getContext()).getTopActivity().addContentView(bannerContainer, layoutParams);
            }
        }
    }
    
    private boolean isGameInterRule777() {
        // Rule for INTERSTITAL5: 777 selects inter5Bidding.
        return DAUAdzManager.getInstance().getGameInterReqOpzRule() == 777;
    }
    
    private boolean isGameInterRule832() {
        // 832 selects inter5Rule832. Any other value falls to inter5Default.
        return DAUAdzManager.getInstance().getGameInterReqOpzRule() == 832;
    }
    
    private boolean isDefaultUnion(DAUAdzBaseConfig config) {
        // A null config does not count as default, so setAdzConfigs gives that controller a
        // placeholder config instead.
        return config != null && config.adzUnionType == 0;
    }
    
    private BaseAdController findControllerOrFallback(String adType) {
        // Only getAdCount uses this. It adds the fixed single-controller slots to the
        // rule-switched ones. Example: findController does not know "BANNER2", so banner2Ctrl is
        // returned; "ICON" yields null, and getAdCount reports 0.
        BaseAdController controller = findController(adType);
        if (controller == null) {
            switch (adType) {
                case "SPLASH2":
                    return splashCtrl;
                case "NATIVE_BIG":
                    return natGameCtrl;
                case "BANNER2":
                    return banner2Ctrl;
                case "BANNER3":
                    return banner3Ctrl;
            }
        }
        return controller;
    }
    
    private boolean isInter4Rule777() {
        // Rule for INTERSTITAL4: 777 selects inter4Bidding.
        return DAUAdzManager.getInstance().getInter4ReqOpzRule() == 777;
    }
    
    private boolean isInter4Rule832() {
        // 832 selects inter4Rule832. Other values use inter4Default.
        return DAUAdzManager.getInstance().getInter4ReqOpzRule() == 832;
    }
    
    private boolean isInterRuleBasic() {
        // Two rule values, 777 and 666, share the INTERSTITAL bidding controller.
        return DAUAdzManager.getInstance().getInterReqOpzRule() == 777
                || DAUAdzManager.getInstance().getInterReqOpzRule() == 666;
    }
    
    private boolean isInterRule168() {
        // 168 selects interRule168 for INTERSTITAL.
        return DAUAdzManager.getInstance().getInterReqOpzRule() == 168;
    }
    
    private boolean isInterRule832() {
        // 832 selects interRule832. Any value not matched by the three interstitial checks uses
        // interDefault.
        return DAUAdzManager.getInstance().getInterReqOpzRule() == 832;
    }
    
    private void clearContainer() {
        // Each banner placement method empties the shared container first, so only the banner just
        // placed stays in it.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }
    
    private boolean isShareValid(BaseAdController controller) {
        // A controller counts only when the manager holds a valid share config for its adzCode.
        // Entries that fail this check are skipped by the pricing, loading and readiness loops but
        // stay in their map.
        if (controller == null) {
            return false;
        }
        DAUAdzManager manager = DAUAdzManager.getInstance();
        return manager.isValidShare8Config(manager.getAdsConfig(controller.getAdzCode()));
    }
    
    private boolean isVideoRule777() {
        // Video rule values: 777 selects bidding, and 168 and 832 are checked after it. Anything
        // else selects the default VIDEO controller.
        return DAUAdzManager.getInstance().getVideoReqOpzRule() == 777;
    }
    
    private boolean isVideoRule168() {
        return DAUAdzManager.getInstance().getVideoReqOpzRule() == 168;
    }
    
    private boolean isVideoRule832() {
        return DAUAdzManager.getInstance().getVideoReqOpzRule() == 832;
    }

    // 合并价格表，同一键保留较高的价格
    private HashMap<String, Double> mergeMaxPrices(HashMap<String, Double> basePrices,
                                                   HashMap<String, Double> newPrices) {
        // With nothing to merge, basePrices is returned as is, which may still be null.
        if (newPrices == null || newPrices.isEmpty()) {
            return basePrices;
        }
        if (basePrices == null) {
            // The first non-empty map is copied. Later merges then write into the copy rather than
            // into the map a controller returned.
            return new HashMap<>(newPrices);
        }
        // Example: base {a=1.0} merged with {a=2.0, b=0.5} becomes {a=2.0, b=0.5}. Merging {a=0.7}
        // afterwards leaves a at 2.0.
        for (Map.Entry<String, Double> entry : newPrices.entrySet()) {
            Double currentPrice = basePrices.get(entry.getKey());
            // A key missing from base, or mapped to null there, takes the new value even if that
            // value is null. An existing price is replaced only by a strictly larger non-null one.
            if (currentPrice == null || (entry.getValue() != null && entry.getValue() > currentPrice)) {
                basePrices.put(entry.getKey(), entry.getValue());
            }
        }
        // basePrices is changed in place and also returned.
        return basePrices;
    }
    
    private void initAdsSdks(Application application, HashMap<DAUAdsApp, String> appMap) {
        // Calls initAdsSdk once per map entry, passing the entry's string value. An empty map does
        // nothing.
        for (Map.Entry<DAUAdsApp, String> entry : appMap.entrySet()) {
            entry.getKey().initAdsSdk(application, entry.getValue());
        }
    }

    // 根据广告类型查找控制器
    private BaseAdController findController(String adType) {
        // Covers only the five rule-switched slots and returns null for any other type, so callers
        // skip their action. Example: with video rule 168, "VIDEO" resolves to videoRule168.
        // adType must not be null, since a switch on a null String throws NullPointerException.
        switch (adType) {
            case "VIDEO3":
                return isCustomVideoOpen() ? video3Bidding : video3Default;
            case "INTERSTITAL4":
                return isInter4Rule777() ? inter4Bidding : (isInter4Rule832() ? inter4Rule832 : inter4Default);
            case "INTERSTITAL5":
                return isGameInterRule777() ? inter5Bidding : (isGameInterRule832() ? inter5Rule832 : inter5Default);
            case "VIDEO":
                return isVideoRule777() ? videoBidding : (isVideoRule168() ? videoRule168 : (isVideoRule832() ? videoRule832 : videoDefault));
            case "INTERSTITAL":
                return isInterRuleBasic() ? interBidding : (isInterRule168() ? interRule168 : (isInterRule832() ? interRule832 : interDefault));
            default:
                return null;
        }
    }
    
    @Override
    public void reportValue(String adType, String adzCode, double price) {
        // Needs a non-empty adType, a non-empty adzCode and a price above zero; otherwise nothing
        // happens.
        if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adzCode) && !(price <= 0)) {
            // A price seen on the main interstitial is passed to the share interstitial
            // controllers as an exploratory price. Example: adzCode A reports 1.5. A valid share
            // controller B caching 1.2 saves 1.5, one caching 2.0 is left alone, and the
            // controller whose adzCode is A is skipped.
            if (TextUtils.equals(adType, "INTERSTITAL")) {
                for (InterstitialBiddingController inters8ServiceCtrl : inters8Ctrls.values()) {
                    if (isShareValid(inters8ServiceCtrl)
                            && !TextUtils.equals(adzCode, inters8ServiceCtrl.getAdzCode())
                            && inters8ServiceCtrl.getBestCachePrice() < price) {
                        inters8ServiceCtrl.saveExploratoryPrice(price);
                    }
                }
                return;
            }
            // Same propagation for VIDEO prices into the share video controllers. Any other adType
            // is ignored.
            if (TextUtils.equals(adType, "VIDEO")) {
                for (VideoBiddingController videoServiceCtrl : videos8Ctrls.values()) {
                    if (isShareValid(videoServiceCtrl)
                            && !TextUtils.equals(adzCode, videoServiceCtrl.getAdzCode())
                            && videoServiceCtrl.getBestCachePrice() < price) {
                        videoServiceCtrl.saveExploratoryPrice(price);
                    }
                }
            }
        }
    }
    
    @Override
    public void onDestroyAd() {
        // Starts a load on every share video controller whose share config is valid.
        if (videos8Ctrls.isEmpty()) {
            return;
        }
        for (VideoBiddingController videoServiceCtrl : videos8Ctrls.values()) {
            if (isShareValid(videoServiceCtrl)) {
                videoServiceCtrl.load();
            }
        }
    }
    
    @Override
    public void onResumeAd() {
        // Starts a load on the icon controller if one was created.
        if(iconCtrl != null){
            iconCtrl.load();
        }
    }
    
    @Override
    public void onBackgroundAd() {
        // Reports a platform request to the INTERSTITAL4 controller chosen by the current inter4
        // rule.
        if (isInter4Rule777()) {
            if (inter4Bidding != null) {
                inter4Bidding.reportPlatformRequest();
            }
            return;
        }
        if (isInter4Rule832()) {
            if (inter4Rule832 != null) {
                inter4Rule832.reportPlatformRequest();
            }
            return;
        }
        if (inter4Default != null) {
            inter4Default.reportPlatformRequest();
        }
    }

    @Override
    public void initAdPlatform(Context context) {
        // Closes the main banner controller when one exists.
        if (bannerCtrl != null) {
            bannerCtrl.close();
        }
    }

    @Override
    public void reportPair(String adType, String adzCode) {
        // Sends onAdCloseRequest to every valid share controller of the family except the one with
        // the given adzCode. Both arguments must be non-empty.
        if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adzCode)) {
            if (TextUtils.equals(adType, "INTERSTITAL")) {
                for (InterstitialBiddingController inters8ServiceCtrl : inters8Ctrls.values()) {
                    if (isShareValid(inters8ServiceCtrl)
                            && !TextUtils.equals(adzCode, inters8ServiceCtrl.getAdzCode())) {
                        inters8ServiceCtrl.onAdCloseRequest();
                    }
                }
                return;
            }
            if (TextUtils.equals(adType, "VIDEO")) {
                for (VideoBiddingController videoServiceCtrl : videos8Ctrls.values()) {
                    if (isShareValid(videoServiceCtrl)
                            && !TextUtils.equals(adzCode, videoServiceCtrl.getAdzCode())) {
                        videoServiceCtrl.onAdCloseRequest();
                    }
                }
            }
        }
    }
    
    @Override
    public void releaseAdPlatform() {
        // Closes the main banner controller, as initAdPlatform does.
        if (bannerCtrl != null) {
            bannerCtrl.close();
        }
    }
    
    @Override
    public void clearCache() {
        // Starts a load on the VIDEO3 controller chosen by the custom video rule.
        if (isCustomVideoOpen()) {
            if (video3Bidding != null) {
                video3Bidding.load();
            }
        } else if (video3Default != null) {
            video3Default.load();
        }
    }
    
    @Override
    public void onAdClosed2() {
        // Starts a load on the native-over controller.
        if (nativeOverCtrl != null) {
            nativeOverCtrl.load();
        }
    }
    
    @Override
    public void onAdShown() {
        // Starts a load on the INTERSTITAL5 controller chosen by the game interstitial rule.
        if (isGameInterRule777()) {
            if (inter5Bidding != null) {
                inter5Bidding.load();
            }
            return;
        }
        if (isGameInterRule832()) {
            if (inter5Rule832 != null) {
                inter5Rule832.load();
            }
            return;
        }
        if (inter5Default != null) {
            inter5Default.load();
        }
    }

    @Override
    public boolean isAdReady() {
        // True only when a splash controller exists and reports isPossiblyShowActivity.
        return splashCtrl != null && splashCtrl.isPossiblyShowActivity();
    }
    
    @Override
    public void loadSplashAd(ViewGroup adContentContainer, DAUSplashConfig config, Context parentActivity, DAUSplashListener listener) {
        // A second call is ignored, so the first container, config and listener stay in use.
        // Unlike the other load methods, the splash loads right away without asking
        // DAUAdzManager.isRequestAds.
        if (splashCtrl != null) {
            return;
        }
        splashCtrl = new SplashController(adContentContainer, config, parentActivity, listener);
        splashCtrl.load();
    }

    /**
     * 设置折叠横幅显示监听器
     * @param listener 折叠横幅显示监听器
     */
    @Override
    public void setBannerCollapseListener(CollaspBannerShowListener listener) {
        // Kept for setAdSize, which reports results to it and attaches it to banner2Ctrl.
        collapseListener = listener;
    }
    
    /**
     * 显示尝试广告
     * @param adzCode 广告位代码
     * @param listener 尝试广告显示监听器
     */
    @Override
    public void showTryAd(String adzCode, DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Looks up the share video controller directly by adzCode, without the share-config check.
        // An empty or unknown code does nothing, and the listener is not called.
        VideoBiddingController videoServiceCtrl = TextUtils.isEmpty(adzCode)
                ? null
                : videos8Ctrls.get(adzCode);
        if (videoServiceCtrl != null) {
            videoServiceCtrl.show(listener);
        }
    }

    @Override
    public void bindTryShowListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Shows the INTERSTITAL controller chosen by the current interstitial rule with the given
        // listener. If that controller is absent, nothing happens, even when a controller for
        // another rule exists.
        if (isInterRuleBasic()) {
            if (interBidding != null) {
                interBidding.show(listener);
            }
            return;
        }
        if (isInterRule168()) {
            if (interRule168 != null) {
                interRule168.show(listener);
            }
            return;
        }
        if (isInterRule832()) {
            if (interRule832 != null) {
                interRule832.show(listener);
            }
            return;
        }
        if (interDefault != null) {
            interDefault.show(listener);
        }
    }
    
    @Override
    public void onAdRequest() {
        // Hides the third banner.
        if (banner3Ctrl != null) {
            banner3Ctrl.hideBanner();
        }
    }
    
    /**
     * 加载横幅广告
     * @param config 广告配置
     * @param activity 父Activity
     * @param listener 横幅广告事件监听器
     * @param container 容器
     */
    @Override
    public void loadBannerAd(DAUBannerConfig config, Context activity, DAUBannerListener listener, ViewGroup container) {
        // The container is recorded before the duplicate check, so a repeat call can still supply
        // the container if none was set. config must be non-null because its adzCode is read.
        // Loading starts only when DAUAdzManager allows requests for that adzCode and the
        // controller is not already requesting.
        ensureContainer(container);
        if (banner3Ctrl != null) {
            return;
        }
        banner3Ctrl = new BannerController(config, activity, listener);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                && !banner3Ctrl.isRequestAds()) {
            banner3Ctrl.load();
        }
    }

    /**
     * 获取广告值
     * @param actionType 广告类型
     * @return 广告代码和广告价值的映射表
     */
    @Override
    public Map<String, Double> getAdValues(String actionType) {
        
        // Picks the single highest-priced valid share controller of the requested family. A strict
        // greater-than keeps the first of equal prices in ConcurrentHashMap iteration order, which
        // is not defined. Example: A at 0.8 and B at 1.3 give {B=1.3}.
        Map<String, Double> resultMap = new HashMap<>();
        String bestAdzCode = "";
        double priceMax = 0.0;
        
        if (TextUtils.equals(actionType, "INTERSTITAL8")) {
            for (InterstitialBiddingController inters8ServiceCtrl : inters8Ctrls.values()) {
                if (!isShareValid(inters8ServiceCtrl)) {
                    continue;
                }
                double price = inters8ServiceCtrl.getBestCachePrice();
                if (price > priceMax) {
                    priceMax = price;
                    bestAdzCode = inters8ServiceCtrl.getAdzCode();
                }
            }
        } else if (TextUtils.equals(actionType, "VIDEO8")) {
            for (VideoBiddingController videoServiceCtrl : videos8Ctrls
                    .values()) {
                if (!isShareValid(videoServiceCtrl)) {
                    continue;
                }
                double price = videoServiceCtrl.getBestCachePrice();
                if (price > priceMax) {
                    priceMax = price;
                    bestAdzCode = videoServiceCtrl.getAdzCode();
                }
            }
        }
        
        // An empty bestAdzCode means no price above 0 was found, or actionType was neither share
        // family; the map is then returned empty.
        if (!TextUtils.isEmpty(bestAdzCode)) {
            resultMap.put(bestAdzCode,priceMax);
        }
        return resultMap;
    }
    
    @Override
    public void onAdClicked2() {
        // Plays the native-over ads.
        if (nativeOverCtrl != null) {
            nativeOverCtrl.playNativeOverAds();
        }
    }
    
    @Override
    public void onAdFilled() {
        // Starts a load on each valid share interstitial controller. An empty map returns at once.
        if (inters8Ctrls.isEmpty()) {
            return;
        }
        for (InterstitialBiddingController inters8ServiceCtrl : inters8Ctrls.values()) {
            if (isShareValid(inters8ServiceCtrl)) {
                inters8ServiceCtrl.load();
            }
        }
    }
    
    @Override
    public void showVideoTry(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Shows the VIDEO3 controller chosen by the custom video rule.
        if (isCustomVideoOpen()) {
            if (video3Bidding != null) {
                video3Bidding.show(listener);
            }
        } else if (video3Default != null) {
            video3Default.show(listener);
        }
    }
    
    @Override
    public void onAdExpired() {
        // Set first, so later setAdzConfigs calls also start a load on the main banner after
        // resetting its config.
        sdkDelayDone = true;
        String delay = OnlineConfig.getOnlineConfigParams("badplatform_initsdk_delay");
        // When the online parameter badplatform_initsdk_delay holds anything other than empty or
        // "0", initSdk skipped the full SDK map, and it is initialized here instead.
        if (!TextUtils.isEmpty(delay) && !"0".equals(delay)) {
            initAdsSdks(AppContextProvider.getContext(),
                    DAUAdsApp.getInstance().getAppsMap());
        }
    }
    
    @Override
    public void preloadAdPlatform(Context activity) {
        // Resumes the main banner, every interstitial and video controller that exists across all
        // rules (including each entry of both share maps), and the two native controllers.
        if (bannerCtrl != null) {
            bannerCtrl.resume();
        }
        if (interDefault != null) {
            interDefault.resume();
        }
        if (interBidding != null) {
            interBidding.resume();
        }
        if (interRule832 != null) {
            interRule832.resume();
        }
        if (interRule168 != null) {
            interRule168.resume();
        }
        if (inter5Default != null) {
            inter5Default.resume();
        }
        if (inter4Default != null) {
            inter4Default.resume();
        }
        for (InterstitialBiddingController ctrl : inters8Ctrls.values()) {
            if (ctrl != null) {
                ctrl.resume();
            }
        }
        if (inter4Bidding != null) {
            inter4Bidding.resume();
        }
        if (inter4Rule832 != null) {
            inter4Rule832.resume();
        }
        if (inter5Bidding != null) {
            inter5Bidding.resume();
        }
        if (inter5Rule832 != null) {
            inter5Rule832.resume();
        }
        if (videoBidding != null) {
            videoBidding.resume();
        }
        if (videoRule832 != null) {
            videoRule832.resume();
        }
        if (videoRule168 != null) {
            videoRule168.resume();
        }
        if (videoDefault != null) {
            videoDefault.resume();
        }
        for (VideoBiddingController ctrl : videos8Ctrls.values()) {
            if (ctrl != null) {
                ctrl.resume();
            }
        }
        if(video3Default != null){
            video3Default.resume();
        }
        if(video3Bidding != null){
            video3Bidding.resume();
        }
        if (nativeOverCtrl != null) {
            nativeOverCtrl.resume();
        }
        if (natGameCtrl != null) {
            natGameCtrl.resume();
        }
    }
    
    @Override
    public int getAdCount(String adType) {
        // Covers the rule-switched types plus SPLASH2, NATIVE_BIG, BANNER2 and BANNER3. Returns 0
        // when no controller exists for the type.
        BaseAdController controller = findControllerOrFallback(adType);
        return controller != null ? controller.getRequestAdsCount() : 0;
    }

    @Override
    public void onAdStarted() {
        // Reports a video click to the VIDEO controller chosen by the current video rule.
        if (isVideoRule777()) {
            if (videoBidding != null) {
                videoBidding.reportVideoClick();
            }
            return;
        }
        if (isVideoRule168()) {
            if (videoRule168 != null) {
                videoRule168.reportVideoClick();
            }
            return;
        }
        if (isVideoRule832()) {
            if (videoRule832 != null) {
                videoRule832.reportVideoClick();
            }
            return;
        }
        if (videoDefault != null) {
            videoDefault.reportVideoClick();
        }
    }
    
    @Override
    public void loadNatGameAd(DAUNatGameAdConfig config, Context parentActivity, DAUNatGameAdListener adListener) {
        // Created once. config must be non-null, and loading depends on isRequestAds as for the
        // other slots.
        if (natGameCtrl != null) {
            return;
        }
        natGameCtrl = new DAUNatGameAdController(config, parentActivity, adListener);
        DAULogger.LogDByDebug(" mNatGameAdController " + natGameCtrl);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                && !natGameCtrl.isRequestAds()) {
            natGameCtrl.load();
        }
    }
    
    @Override
    public void onAdInit() {
        // Forwards an interstitial-close notice to the native game controller.
        if (natGameCtrl != null) {
            natGameCtrl.interOnAdClose();
        }
    }
    
    @Override
    public void resumeAdPlatform(Context activity) {
        // Pauses the same set of controllers that preloadAdPlatform resumes: the main banner, all
        // interstitial and video controllers of every rule and share map, and the two native
        // controllers.
        if (bannerCtrl != null) {
            bannerCtrl.pause();
        }
        if (interDefault != null) {
            interDefault.pause();
        }
        if (interBidding != null) {
            interBidding.pause();
        }
        if (interRule832 != null) {
            interRule832.pause();
        }
        if (interRule168 != null) {
            interRule168.pause();
        }
        if (inter4Default != null) {
            inter4Default.pause();
        }
        if (inter5Default != null) {
            inter5Default.pause();
        }
        if (inter4Bidding != null) {
            inter4Bidding.pause();
        }
        if (inter4Rule832 != null) {
            inter4Rule832.pause();
        }
        if (inter5Bidding != null) {
            inter5Bidding.pause();
        }
        if (inter5Rule832 != null) {
            inter5Rule832.pause();
        }
        for (InterstitialBiddingController ctrl : inters8Ctrls.values()) {
            if (ctrl != null) {
                ctrl.pause();
            }
        }
        if (videoBidding != null) {
            videoBidding.pause();
        }
        if (videoRule832 != null) {
            videoRule832.pause();
        }
        if (videoRule168 != null) {
            videoRule168.pause();
        }
        if (videoDefault != null) {
            videoDefault.pause();
        }
        for (VideoBiddingController ctrl : videos8Ctrls.values()) {
            if (ctrl != null) {
                ctrl.pause();
            }
        }
        if(video3Default != null){
            video3Default.pause();
        }
        if(video3Bidding != null){
            video3Bidding.pause();
        }
        if (nativeOverCtrl != null) {
            nativeOverCtrl.pause();
        }
        if (natGameCtrl != null) {
            natGameCtrl.pause();
        }
    }
    
    /**
     * 加载视频平台
     * @param config 广告配置
     * @param activity 父Activity
     * @param listener 视频广告事件监听器
     */
    @Override
    public void loadVideoPlatform(DAUVideoConfig config, Context activity, DAUInterstitialVideoListener listener) {
        // Creates only the controller for the current video rule, once per rule. If the rule
        // changes later, a call creates the new rule's controller while the earlier one stays in
        // its field, still reached by pause, resume and setAdzConfigs.
        if (isVideoRule777()) {
            if (videoBidding != null) {
                return;
            }
            videoBidding = new VideoBiddingController(config, activity, listener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                    && !videoBidding.isRequestAds()) {
                videoBidding.load();
            }
        } else if (isVideoRule168()) {
            if (videoRule168 != null) {
                return;
            }
            videoRule168 = new VideoRule168Controller(config, activity, listener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                    && !videoRule168.isRequestAds()) {
                videoRule168.load();
            }
        } else if (isVideoRule832()) {
            if (videoRule832 != null) {
                return;
            }
            videoRule832 = new VideoRule832Controller(config, activity, listener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                    && !videoRule832.isRequestAds()) {
                videoRule832.load();
            }
        } else {
            if (videoDefault != null) {
                return;
            }
            videoDefault = new VideoController(config, activity, listener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                    && !videoDefault.isRequestAds()) {
                videoDefault.load();
            }
        }
    }
    
    @Override
    public void setVideoTryListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Shows the INTERSTITAL4 controller chosen by the inter4 rule.
        if (isInter4Rule777()) {
            if (inter4Bidding != null) {
                inter4Bidding.show(listener);
            }
            return;
        }
        if (isInter4Rule832()) {
            if (inter4Rule832 != null) {
                inter4Rule832.show(listener);
            }
            return;
        }
        if (inter4Default != null) {
            inter4Default.show(listener);
        }
    }

    /**
     * 加载插屏广告
     * @param config 广告配置
     * @param activity 父Activity
     * @param listener 插屏广告事件监听器
     */
    @Override
    public void loadInterstitialPlatform(DAUInterstitialConfig config, Context activity, DAUInterstitialVideoListener listener) {
        // A controller is created only when config.playinters is 0. For other values nothing is
        // stored, so a later call can still create it. Example: rule 666 with playinters 0 creates
        // interBidding, while the same config with playinters 2 is ignored here.
        if (isInterRuleBasic()) {
            if (interBidding != null) {
                return;
            }
            // Only playinters 0 is accepted here; showInterstitialAd requires 2 and
            // loadInterstitialAd requires 3.
            if (config.playinters == 0) {
                interBidding = new InterstitialBiddingController(config, activity, listener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                        && !interBidding.isRequestAds()) {
                    interBidding.load();
                }
            }
        } else if (isInterRule168()) {
            if (interRule168 != null) {
                return;
            }
            if (config.playinters == 0) {
                interRule168 = new InterstitialRule168Controller(config, activity, listener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                        && !interRule168.isRequestAds()) {
                    interRule168.load();
                }
            }
        } else if (isInterRule832()) {
            if (interRule832 != null) {
                return;
            }
            if (config.playinters == 0) {
                interRule832 = new InterstitialRule832Controller(config, activity, listener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                        && !interRule832.isRequestAds()) {
                    interRule832.load();
                }
            }
        } else {
            if (interDefault != null) {
                return;
            }
            if (config.playinters == 0) {
                interDefault = new InterstitialController(config, activity, listener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                        && !interDefault.isRequestAds()) {
                    interDefault.load();
                }
            }
        }
    }
    
    @Override
    public void setNatGameLimit(NatGameAdContainer.NatGameAdLimitSize limitSize) {
        // Shows the native game ad within the given size limit.
        if (natGameCtrl != null) {
            natGameCtrl.show(limitSize);
        }
    }
    
    @Override
    public void setPlatformKey(String adType) {
        // Reports a platform back event to the rule-switched controller for adType. Other types
        // are ignored.
        BaseAdController controller = findController(adType);
        if (controller != null) {
            controller.reportPlatformBack();
        }
    }

    /**
     * 检查平台广告状态
     * @return 广告状态
     */
    @Override
    public boolean isPlatformReady() {
        // Reports INTERSTITAL readiness from the controller for the current rule only; a loaded
        // controller of another rule does not count.
        if (isInterRuleBasic()) {
            return interBidding != null && interBidding.isLoaded();
        }
        if (isInterRule168()) {
            return interRule168 != null && interRule168.isLoaded();
        }
        if (isInterRule832()) {
            return interRule832 != null && interRule832.isLoaded();
        }
        return interDefault != null && interDefault.isLoaded();
    }
    
    @Override
    public void showBannerAd(DAUBannerConfig config, Context activity, DAUBannerListener listener, ViewGroup container) {
        // Same creation steps as loadBannerAd, but for banner2Ctrl.
        ensureContainer(container);
        if (banner2Ctrl != null) {
            return;
        }
        banner2Ctrl = new BannerController(config, activity, listener);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                && !banner2Ctrl.isRequestAds()) {
            banner2Ctrl.load();
        }
    }
    
    @Override
    public void onAdPaused() {
        // Starts a load on the native game controller.
        if (natGameCtrl != null) {
            natGameCtrl.load();
        }
    }
    
    /**
     * 加载插屏广告
     * @param config 广告配置
     * @param activity 父Activity
     * @param listener 插屏广告事件监听器
     */
    @Override
    public void loadInterstitialAd(DAUInterstitialConfig config, Context activity, DAUInterstitialVideoListener listener) {
        // INTERSTITAL5 controllers are created only for configs with playinters 3. Each rule
        // branch returns, so at most one controller is created per call.
        if (isGameInterRule777()) {
            if (inter5Bidding != null) {
                return;
            }
            if (config.playinters == 3) {
                inter5Bidding = new InterstitialBiddingController(config, activity, listener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !inter5Bidding.isRequestAds()) {
                    inter5Bidding.load();
                }
            }
            return;
        }
        if (isGameInterRule832()) {
            if (inter5Rule832 != null) {
                return;
            }
            if (config.playinters == 3) {
                inter5Rule832 = new InterstitialRule832Controller(config, activity, listener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                        && !inter5Rule832.isRequestAds()) {
                    inter5Rule832.load();
                }
            }
            return;
        }
        if (inter5Default != null) {
            return;
        }
        if (config.playinters == 3) {
            inter5Default = new InterstitialController(config, activity, listener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !inter5Default.isRequestAds()) {
                inter5Default.load();
            }
        }
    }
    
    @Override
    public boolean isPlatformShowing() {
        // Reports VIDEO readiness from the controller of the current video rule.
        if (isVideoRule777()) {
            return videoBidding != null && videoBidding.isLoaded();
        }
        if (isVideoRule168()) {
            return videoRule168 != null && videoRule168.isLoaded();
        }
        if (isVideoRule832()) {
            return videoRule832 != null && videoRule832.isLoaded();
        }
        return videoDefault != null && videoDefault.isLoaded();
    }
    
    /**
     * 检查广告是否已加载
     * @return 是否已加载
     */
    @Override
    public boolean isAdLoaded() {
        // True when the icon controller exists and has loaded.
        return iconCtrl != null && iconCtrl.isLoaded();
    }
    
    /**
     * 设置横幅广告位置
     * @param position 广告位置
     */
    @Override
    public void setAdPosition(int position, boolean isAnimated, int bottomMargin) {
        // A bottomMargin above 10000 carries a bottom offset of bottomMargin minus 10000; anything
        // else gives 0. Example: 10050 gives 50, while 80 and 10000 both give 0.
        int offset = bottomMargin > 10000 ? bottomMargin - 10000 : 0;
        if (bannerCtrl == null) {
            return;
        }
        // Removes any other banner from the shared container before this one is placed.
        clearContainer();

        removeFromParent(bannerCtrl.getAdView());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 12 and 10 are RelativeLayout.ALIGN_PARENT_BOTTOM and ALIGN_PARENT_TOP, and -1 is
        // RelativeLayout.TRUE. Position 1 sits at the bottom with the computed offset, position 2
        // sits at the top below statusBarHeight, and any other value sits at the bottom with no
        // margin.
        int rule = 12;
        if (position == 1) {//底部中间
            layoutParams.setMargins(0, 0, 0, offset);
        } else if (position == 2) {//顶部中间
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            rule = 10;
        }
        layoutParams.addRule(rule, -1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // show runs before the view is attached. The view is added only when both the container
        // and the ad view exist.
        bannerCtrl.show(isAnimated);
        if (bannerContainer != null && bannerCtrl.getAdView() != null) {
            bannerContainer.addView(bannerCtrl.getAdView(), layoutParams);
        }
    }

    /**
     * 加载横幅广告平台
     * @param config 广告配置
     * @param activity 父Activity
     * @param listener 横幅广告事件监听器
     * @param container 容器
     */
    @Override
    public void loadBannerPlatform(DAUBannerConfig config, Context activity, DAUBannerListener listener, ViewGroup container) {
        // As with the other banners, the container is recorded even on a repeat call. The main
        // banner is created without loading; this router loads it from onAdError, or from
        // setAdzConfigs once sdkDelayDone is set.
        ensureContainer(container);
        if (bannerCtrl != null) {
            return;
        }
        bannerCtrl = new MainBannerController(config, activity, listener);
        Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // statusBarHeight, used as the top margin of top-placed banners, is measured only for a
        // full-screen app in portrait. Otherwise it keeps its earlier value, which is 0 until set.
        if (DisplayConfig.getInstance(activity).fullScreen && ori == Configuration.ORIENTATION_PORTRAIT) {
            statusBarHeight = OnlineConfig.getStatusBarHeight(activity);
        }
    }
    
    @Override
    public void setPlatformId(String adType) {
        // Reports a platform request to the rule-switched controller for adType. Other types are
        // ignored.
        BaseAdController controller = findController(adType);
        if (controller != null) {
            controller.reportPlatformRequest();
        }
    }

    /**
     * 检查平台广告是否可用
     * @return 是否可用
     */
    @Override
    public boolean isAdEnabled() {
        // True when the third banner exists and has loaded.
        return banner3Ctrl != null && banner3Ctrl.isLoaded();
    }

    @Override
    public boolean isVideoReady() {
        // Reports INTERSTITAL4 readiness from the controller of the current inter4 rule.
        if (isInter4Rule777()) {
            return inter4Bidding != null && inter4Bidding.isLoaded();
        }
        if (isInter4Rule832()) {
            return inter4Rule832 != null && inter4Rule832.isLoaded();
        }
        return inter4Default != null && inter4Default.isLoaded();
    }
    
    @Override
    public boolean isBannerReady() {
        // True when share interstitials are configured and any valid share controller has loaded.
        // False for an empty map.
        if (DAUAdzManager.getInstance().isInters8ShareConfigured()) {
            for (InterstitialBiddingController inters8ServiceCtrl : inters8Ctrls.values()) {
                if (isShareValid(inters8ServiceCtrl) && inters8ServiceCtrl.isLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public void onAdError() {
        // Starts a load on the main banner.
        if (bannerCtrl != null) {
            bannerCtrl.load();
        }
    }

    @Override
    public boolean isInterstitialReady() {
        // Reports VIDEO3 readiness from the controller of the custom video rule.
        if (isCustomVideoOpen()) {
            return video3Bidding != null && video3Bidding.isLoaded();
        }
        return video3Default != null && video3Default.isLoaded();
    }

    @Override
    public boolean isSplashReady() {
        // True while the second banner reports its collapsible banner as shown.
        return banner2Ctrl != null && banner2Ctrl.isCollaspBannerShow();
    }
    
    /**
     * 显示尝试广告
     * @param adzCode 广告位代码
     * @param listener 尝试广告显示监听器
     */
    @Override
    public void showTryVideo(String adzCode, DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Looks up the share interstitial directly by adzCode, without the share-config check.
        // Empty or unknown codes do nothing.
        InterstitialBiddingController inters8ServiceCtrl = TextUtils
                .isEmpty(adzCode) ? null : inters8Ctrls.get(adzCode);
        if (inters8ServiceCtrl != null) {
            inters8ServiceCtrl.show(listener);
        }
    }

    @Override
    public void onAdReward() {
        // Forwards an interstitial-show notice to the native game controller.
        if (natGameCtrl != null) {
            natGameCtrl.interOnAdShow();
        }
    }
    
    @Override
    public void onPlatformDestroy() {
        // Starts a load on the INTERSTITAL controller of the current rule.
        if (isInterRuleBasic()) {
            if (interBidding != null) {
                interBidding.load();
            }
            return;
        }
        if (isInterRule168()) {
            if (interRule168 != null) {
                interRule168.load();
            }
            return;
        }
        if (isInterRule832()) {
            if (interRule832 != null) {
                interRule832.load();
            }
            return;
        }
        if (interDefault != null) {
            interDefault.load();
        }
    }

    @Override
    public void loadVideoAds(List<DAUVideoConfig> configList, Context activity, DAUInterstitialVideoListener listener) {
        // Null configs, empty adzCodes and adzCodes already in the map are skipped, so the first
        // controller for a code is kept across calls. A controller is stored even when requests
        // are not allowed yet, so later calls such as onDestroyAd can start its load.
        if(configList == null || configList.isEmpty()){
            return;
        }

        for(DAUVideoConfig config: configList){
            if(config == null || TextUtils.isEmpty(config.adzCode) || videos8Ctrls.containsKey(config.adzCode)){
                continue;
            }

            VideoBiddingController controller = new VideoBiddingController(config, activity, listener);
            videos8Ctrls.put(config.adzCode, controller);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                    && !controller.isRequestAds()) {
                controller.load();
            }
        }
    }
    
    @Override
    public void onAdPreload() {
        // Hides the native game ad.
        if (natGameCtrl != null) {
            natGameCtrl.hideNatGameAd();
        }
    }
    
    @Override
    public void loadIconAd(DAUIconConfig config, Context activity, DAUIconListener listener) {
        // Created once. config must be non-null, as its adzCode is read.
        if (iconCtrl != null) {
            return;
        }
        iconCtrl = new IconController(config, activity, listener);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !iconCtrl.isRequestAds()) {
            iconCtrl.load();
        }
    }
    
    @Override
    public void initSdk(Application application) {
        // While requests are stopped for lack of network, nothing is initialized here.
        if (AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
            return;
        }
        // The fast SDK map is initialized at once. The full map follows immediately only when
        // badplatform_initsdk_delay is empty or "0"; otherwise onAdExpired initializes it.
        initAdsSdks(application, DAUAdsApp.getInstance().getFastAppsMap());
        String delay = OnlineConfig.getOnlineConfigParams("badplatform_initsdk_delay");
        if (TextUtils.isEmpty(delay) || "0".equals(delay)) {
            initAdsSdks(application, DAUAdsApp.getInstance().getAppsMap());
        }
    }
    
    /**
     * The engine ends (DAUAdzManager.onDestroy): the next getInstance builds a new router.
     */
    @Override
    public void onPlatformPauseAbstract() {
        // Only the static reference is dropped; code still holding this object can keep calling
        // it.
        instance = null;
    }

    @Override
    public void onAdTimeout() {
        // Stops the native-over ads.
        if (nativeOverCtrl != null) {
            nativeOverCtrl.stopNativeOverAds();
        }
    }
    
    @Override
    public void onAdSkipped() {
        // Reports a platform request on the third banner.
        if (banner3Ctrl != null) {
            banner3Ctrl.reportPlatformRequest();
        }
    }
    
    @Override
    public void setAdLayout(int position, boolean isAnimated, int bottomPadding) {
        
        // Nothing happens without the third banner.
        if (banner3Ctrl == null) {
            return;
        }
        
        clearContainer();

        removeFromParent(banner3Ctrl.getAdView());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int rule = 10;
        // Only the last digit of position picks the placement. Example: 21 gives 1, placing the
        // banner at the bottom with bottomPadding as margin. 12 gives 2, placing it at the top
        // below statusBarHeight. 30 gives 0 and -1 gives -1, both placing it at the bottom with no
        // margin.
        int positionGroup = position % 10;
        if (positionGroup == 1) {
            layoutParams.setMargins(0, 0, 0, bottomPadding);
            rule = 12;
        } else if (positionGroup == 2) {
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            rule = 10;
        } else {
            rule = 12;
        }

        layoutParams.addRule(rule, -1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        // Here the view is attached before show runs, the reverse of setAdPosition.
        if (bannerContainer != null && banner3Ctrl.getAdView() != null) {
            bannerContainer.addView(banner3Ctrl.getAdView(), layoutParams);
        }
        if (banner3Ctrl != null) {
            banner3Ctrl.show();
        }
    }
    
    @Override
    public void onAdMuted() {
        // Starts a load on the third banner.
        if (banner3Ctrl != null) {
            banner3Ctrl.load();
        }
    }

    @Override
    public boolean isIconReady() {
        // True when share videos are configured and any valid share video controller has loaded.
        if (DAUAdzManager.getInstance().isVideo8ShareConfigured()) {
            for (VideoBiddingController videoServiceCtrl : videos8Ctrls
                    .values()) {
                if (isShareValid(videoServiceCtrl) && videoServiceCtrl.isLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public void onAdLoadFailed2() {
        // Reports an icon click.
        if (iconCtrl != null) {
            iconCtrl.reportIconClick();
        }
    }
    
    @Override
    public void onAdUnlocked() {
        // Shows the icon ad.
        if (iconCtrl != null) {
            iconCtrl.show();
        }
    }
    
    @Override
    public void showInterstitialAd(DAUInterstitialConfig config, Context activity, DAUInterstitialVideoListener listener) {
        // INTERSTITAL4 controllers are created only for configs with playinters 2, at most one per
        // rule.
        if (isInter4Rule777()) {
            if (inter4Bidding != null) {
                return;
            }
            if (config.playinters == 2) {
                inter4Bidding = new InterstitialBiddingController(config, activity, listener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !inter4Bidding.isRequestAds()) {
                    inter4Bidding.load();
                }
            }
            return;
        }
        if (isInter4Rule832()) {
            if (inter4Rule832 != null) {
                return;
            }
            if (config.playinters == 2) {
                inter4Rule832 = new InterstitialRule832Controller(config, activity, listener);
                if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !inter4Rule832.isRequestAds()) {
                    inter4Rule832.load();
                }
            }
            return;
        }
        if (inter4Default != null) {
            return;
        }
        if (config.playinters == 2) {
            inter4Default = new InterstitialController(config, activity, listener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !inter4Default.isRequestAds()) {
                inter4Default.load();
            }
        }
    }
    
    @Override
    public void setInterstitialTryListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Shows the INTERSTITAL5 controller of the current game interstitial rule.
        if (isGameInterRule777()) {
            if (inter5Bidding != null) {
                inter5Bidding.show(listener);
            }
            return;
        }
        if (isGameInterRule832()) {
            if (inter5Rule832 != null) {
                inter5Rule832.show(listener);
            }
            return;
        }
        if (inter5Default != null) {
            inter5Default.show(listener);
        }
    }
    
    @Override
    public void showVideoAd(DAUVideoConfig config, Context activity, DAUInterstitialVideoListener listener) {
        // Creates the VIDEO3 controller of the current custom video rule once. Unlike the
        // interstitial slots, no playinters check applies.
        if (isCustomVideoOpen()) {
            if (video3Bidding != null) {
                return;
            }
            video3Bidding = new VideoBiddingController(config, activity, listener);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !video3Bidding.isRequestAds()) {
                video3Bidding.load();
            }
            return;
        }
        if (video3Default != null) {
            return;
        }
        video3Default = new VideoController(config, activity, listener);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !video3Default.isRequestAds()) {
            video3Default.load();
        }
    }
    
    @Override
    public void setAdzConfigs(Map<String, DAUAdzBaseConfig> configMap) {
        // Each refresh below fetches its config from DAUAdzManager and hands it to the matching
        // existing controller through reSetConfig.
        DAUAdzManager adzManager = DAUAdzManager.getInstance();
        if (bannerCtrl != null) {
            // The main banner keeps running only with a config of union type 0. It reloads with
            // the new config only after onAdExpired has set sdkDelayDone; any other config closes
            // it.
            DAUAdzBaseConfig config = adzManager.getBannerConfig(0, 0);
            if (config != null && config.adzUnionType == 0) {
                bannerCtrl.reSetConfig(config);
                if (sdkDelayDone) {
                    bannerCtrl.load();
                }
            } else {
                bannerCtrl.close();
            }
        }
        if (banner2Ctrl != null) {
            // The second and third banners get no union check; a missing config is replaced by a
            // placeholder with the slot's adzCode.
            DAUBannerConfig config = adzManager.getBannerConfig(0, 1);
            if (config == null) {
                config = new DAUBannerConfig(0, "BANNER2");
            }
            banner2Ctrl.reSetConfig(config);
        }
        if (banner3Ctrl != null) {
            DAUBannerConfig config = adzManager.getBannerConfig(0, 2);
            if (config == null) {
                config = new DAUBannerConfig(0, "BANNER3");
            }
            banner3Ctrl.reSetConfig(config);
        }
        if (interDefault != null) {
            // Strategy controllers keep a real config only when its rule is theirs. Example: a
            // fetched INTERSTITAL config with rule 832 goes to interRule832, while interDefault,
            // interBidding and interRule168 each get a fresh placeholder DAUInterstitialConfig(1,
            // "INTERSTITAL").
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 0);
            if (isDefaultUnion(config) && config.reqOpzRule != 777 && config.reqOpzRule != 168
                    && config.reqOpzRule != 666 && config.reqOpzRule != 832) {
                interDefault.reSetConfig(config);
            } else {
                interDefault.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL"));
            }
        }
        if (interBidding != null) {
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 0);
            // Rules 777 and 666 both belong to interBidding.
            if (isDefaultUnion(config) && (config.reqOpzRule == 777 || config.reqOpzRule == 666)) {
                interBidding.reSetConfig(config);
            } else {
                interBidding.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL"));
            }
        }
        if (interRule832 != null) {
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 0);
            if (isDefaultUnion(config) && config.reqOpzRule == 832) {
                interRule832.reSetConfig(config);
            } else {
                interRule832.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL"));
            }
        }
        if (interRule168 != null) {
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 0);
            if (isDefaultUnion(config) && config.reqOpzRule == 168) {
                interRule168.reSetConfig(config);
            } else {
                interRule168.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL"));
            }
        }
        if (inter4Default != null) {
            // For INTERSTITAL4, the default controller excludes only 777 and 832, matching the
            // inter4 rule checks.
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 2);
            if (isDefaultUnion(config) && config.reqOpzRule != 777 && config.reqOpzRule != 832) {
                inter4Default.reSetConfig(config);
            } else {
                inter4Default.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL4"));
            }
        }
        if (inter4Rule832 != null) {
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 2);
            if (isDefaultUnion(config) && config.reqOpzRule == 832) {
                inter4Rule832.reSetConfig(config);
            } else {
                inter4Rule832.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL4"));
            }
        }
        if (inter5Default != null) {
            // For INTERSTITAL5, the default controller likewise excludes only 777 and 832.
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 3);
            if (isDefaultUnion(config) && config.reqOpzRule != 777 && config.reqOpzRule != 832) {
                inter5Default.reSetConfig(config);
            } else {
                inter5Default.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL5"));
            }
        }
        if (inter4Bidding != null) {
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 2);
            if (isDefaultUnion(config) && config.reqOpzRule == 777) {
                inter4Bidding.reSetConfig(config);
            } else {
                inter4Bidding.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL4"));
            }
        }
        if (inter5Bidding != null) {
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 3);
            if (isDefaultUnion(config) && config.reqOpzRule == 777) {
                inter5Bidding.reSetConfig(config);
            } else {
                inter5Bidding.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL5"));
            }
        }
        if (inter5Rule832 != null) {
            DAUAdzBaseConfig config = adzManager.getIntersConfig(1, 3);
            if (isDefaultUnion(config) && config.reqOpzRule == 832) {
                inter5Rule832.reSetConfig(config);
            } else {
                inter5Rule832.reSetConfig(new DAUInterstitialConfig(1, "INTERSTITAL5"));
            }
        }
        if (iconCtrl != null) {
            // Icon, native-over and native game controllers take the fetched config or a
            // placeholder, without a union check.
            DAUIconConfig config = adzManager.getIconConfig(7);
            iconCtrl.reSetConfig(config != null ? config : new DAUIconConfig(7, "ICON"));
        }
        if (nativeOverCtrl != null) {
            DAUNativeOverConfig config = adzManager.getNativeOverConfig(3);
            nativeOverCtrl.reSetConfig(config != null ? config : new DAUNativeOverConfig(3, "NATIVE_OVER"));
        }
        if (natGameCtrl != null) {
            DAUNatGameAdConfig config = adzManager.getNatGameAdConfig(3);
            natGameCtrl.reSetConfig(config != null ? config : new DAUNatGameAdConfig(3, "NATIVE_BIG"));
        }
        if (videoDefault != null) {
            // The default VIDEO controller excludes 777, 168 and 832. For video, 666 has no
            // separate controller.
            DAUAdzBaseConfig config = adzManager.getVideoConfig(4, 0);
            if (isDefaultUnion(config) && config.reqOpzRule != 777 && config.reqOpzRule != 168
                    && config.reqOpzRule != 832) {
                videoDefault.reSetConfig(config);
            } else {
                videoDefault.reSetConfig(new DAUVideoConfig(4, "VIDEO"));
            }
        }
        if (videoBidding != null) {
            DAUAdzBaseConfig config = adzManager.getVideoConfig(4, 0);
            if (isDefaultUnion(config) && config.reqOpzRule == 777) {
                videoBidding.reSetConfig(config);
            } else {
                videoBidding.reSetConfig(new DAUVideoConfig(4, "VIDEO"));
            }
        }
        if (videoRule832 != null) {
            DAUAdzBaseConfig config = adzManager.getVideoConfig(4, 0);
            if (isDefaultUnion(config) && config.reqOpzRule == 832) {
                videoRule832.reSetConfig(config);
            } else {
                videoRule832.reSetConfig(new DAUVideoConfig(4, "VIDEO"));
            }
        }
        if (videoRule168 != null) {
            DAUAdzBaseConfig config = adzManager.getVideoConfig(4, 0);
            if (isDefaultUnion(config) && config.reqOpzRule == 168) {
                videoRule168.reSetConfig(config);
            } else {
                videoRule168.reSetConfig(new DAUVideoConfig(4, "VIDEO"));
            }
        }
        if (video3Default != null) {
            // VIDEO3 has two strategies, so the default takes any non-777 config of union type 0.
            DAUAdzBaseConfig config = adzManager.getVideoConfig(4, 2);
            if (isDefaultUnion(config) && config.reqOpzRule != 777) {
                video3Default.reSetConfig(config);
            } else {
                video3Default.reSetConfig(new DAUVideoConfig(4, "VIDEO3"));
            }
        }
        if (video3Bidding != null) {
            DAUAdzBaseConfig config = adzManager.getVideoConfig(4, 2);
            if (isDefaultUnion(config) && config.reqOpzRule == 777) {
                video3Bidding.reSetConfig(config);
            } else {
                video3Bidding.reSetConfig(new DAUVideoConfig(4, "VIDEO3"));
            }
        }
        if (splashCtrl != null) {
            // The splash controller takes the fetched config or a SPLASH2 placeholder.
            DAUSplashConfig config = adzManager.getSplashConfig(2, 1);
            splashCtrl.reSetConfig(config != null ? config : new DAUSplashConfig(2, "SPLASH2", 1));
        }
        for (InterstitialBiddingController inters8ServiceCtrl : inters8Ctrls.values()) {
            
            // The share check is made per controller. Without share configuration, or with an
            // invalid config for that adzCode, the controller gets a placeholder built on its own
            // adzCode, so it keeps its identity in later lookups.
            if (adzManager.isInters8ShareConfigured()) {
                DAUAdzBaseConfig config = adzManager.getAdsConfig(inters8ServiceCtrl.getAdzCode());
                if (!adzManager.isValidShare8Config(config)) {
                    config = new DAUInterstitialConfig(
                            1, inters8ServiceCtrl.getAdzCode());
                }
                inters8ServiceCtrl.reSetConfig(config);
            } else {
                inters8ServiceCtrl.reSetConfig(new DAUInterstitialConfig(
                        1, inters8ServiceCtrl.getAdzCode()));
            }
        }
        for (VideoBiddingController videoServiceCtrl : videos8Ctrls.values()) {
            
            // Same refresh for the share video controllers, using video placeholders.
            if (adzManager.isVideo8ShareConfigured()) {
                DAUAdzBaseConfig config = adzManager.getAdsConfig(videoServiceCtrl.getAdzCode());
                if (!adzManager.isValidShare8Config(config)) {
                    config = new DAUVideoConfig(
                            4, videoServiceCtrl.getAdzCode());
                }
                videoServiceCtrl.reSetConfig(config);
            } else {
                videoServiceCtrl.reSetConfig(new DAUVideoConfig(
                        4, videoServiceCtrl.getAdzCode()));
            }
        }
    }
    
    @Override
    public double getAdPrice(String adType) {
        // Price query with isGetPrice true, so bidding controllers answer with
        // getBestCacheRealPrice.
        return getCachePrice(adType,true);
    }
    
    @Override
    public void onAdPrepared() {
        // Starts a load on the INTERSTITAL4 controller of the current inter4 rule.
        if (isInter4Rule777()) {
            if (inter4Bidding != null) {
                inter4Bidding.load();
            }
            return;
        }
        if (isInter4Rule832()) {
            if (inter4Rule832 != null) {
                inter4Rule832.load();
            }
            return;
        }
        if (inter4Default != null) {
            inter4Default.load();
        }
    }
    
    @Override
    public void onAdMessage(String adType) {
        // Sends onAdCloseRequest to the rule-switched controller for adType. Other types are
        // ignored.
        BaseAdController controller = findController(adType);
        if (controller != null) {
            controller.onAdCloseRequest();
        }
    }
    
    @Override
    public void onAdLoadedCallback() {
        // Starts a load on the second banner.
        if (banner2Ctrl != null) {
            banner2Ctrl.load();
        }
    }
    
    @Override
    public void setPlatformTryListener(DAUInterstitialVideoListener.DAUTryShowListener listener) {
        // Shows the VIDEO controller of the current video rule.
        if (isVideoRule777()) {
            if (videoBidding != null) {
                videoBidding.show(listener);
            }
            return;
        }
        if (isVideoRule168()) {
            if (videoRule168 != null) {
                videoRule168.show(listener);
            }
            return;
        }
        if (isVideoRule832()) {
            if (videoRule832 != null) {
                videoRule832.show(listener);
            }
            return;
        }
        if (videoDefault != null) {
            videoDefault.show(listener);
        }
    }
    
    @Override
    public HashMap<String, Double> getAdPriceMap(
            @NonNull DAUAdsAdapter sdkAdapter,
             @NonNull String adType) {
        // For a share family, each valid controller's price map is merged, keeping the highest
        // price per key. Example: A returns {x=1.0, y=0.4} and B returns {x=1.6}, giving {x=1.6,
        // y=0.4}. The result is null when the family is not configured or no controller supplies a
        // non-empty map.
        if (TextUtils.equals(adType, "INTERSTITAL8")) {
            if (!DAUAdzManager.getInstance().isInters8ShareConfigured()) {
                return null;
            }
            HashMap<String, Double> resultMap = null;
            for (InterstitialBiddingController inters8ServiceCtrl : inters8Ctrls.values()) {
                if (isShareValid(inters8ServiceCtrl)) {
                    HashMap<String, Double> cachePriceMap = inters8ServiceCtrl.getIntVideoSecondPrice(sdkAdapter);
                    resultMap = mergeMaxPrices(resultMap, cachePriceMap);
                }
            }
            return resultMap;
        }
        if (TextUtils.equals(adType, "VIDEO8")) {
            if (!DAUAdzManager.getInstance().isVideo8ShareConfigured()) {
                return null;
            }
            HashMap<String, Double> resultMap = null;
            for (VideoBiddingController videoServiceCtrl : videos8Ctrls
                    .values()) {
                if (isShareValid(videoServiceCtrl)) {
                    HashMap<String, Double> cachePriceMap = videoServiceCtrl.getIntVideoSecondPrice(sdkAdapter);
                    resultMap = mergeMaxPrices(resultMap, cachePriceMap);
                }
            }
            return resultMap;
        }
        // Other types use the rule-switched controller's own map, or null when adType has no such
        // controller.
        BaseAdController controller = findController(adType);
        return controller == null ? null : controller.getIntVideoSecondPrice(sdkAdapter);
    }
    
    @Override
    public void onAdStopped() {
        // Reports a platform request on the second banner.
        if (banner2Ctrl != null) {
            banner2Ctrl.reportPlatformRequest();
        }
    }
    
    @Override
    public void loadNativeOverAd(DAUNativeOverConfig config,
                                 Context activity,
                                 DAUNativeOverAdsListener listener) {
        // Created once. config must be non-null.
        if (nativeOverCtrl != null) {
            return;
        }
        nativeOverCtrl = new DAUNativeOverController(config, activity, listener);
        if (DAUAdzManager.getInstance().isRequestAds(config.adzCode) && !nativeOverCtrl.isRequestAds()) {
            nativeOverCtrl.load();
        }
    }
    
    @Override
    public boolean isAdBusy() {
        // True while the third banner reports its collapsible banner as shown.
        return banner3Ctrl != null && banner3Ctrl.isCollaspBannerShow();
    }
    
    @Override
    public void onAdCompleted() {
        // Shows the native-over ad.
        if (nativeOverCtrl != null) {
            nativeOverCtrl.show();
        }
    }
    
    @Override
    public void onAdCancelled() {
        // Reports a video click to the VIDEO3 controller of the custom video rule.
        if (isCustomVideoOpen()) {
            if (video3Bidding != null) {
                video3Bidding.reportVideoClick();
            }
            return;
        }
        if (video3Default != null) {
            video3Default.reportVideoClick();
        }
    }

    @Override
    public double getAdRate(String adType) {
        // Price query with isGetPrice false, so every controller answers with getBestCachePrice.
        return getCachePrice(adType,false);
    }

    @Override
    public void loadInterstitialList(List<DAUInterstitialConfig> configList, Context activity, DAUInterstitialVideoListener listener) {
        // Same registration as loadVideoAds, but for share interstitials: duplicates, null configs
        // and empty codes are skipped, and the first controller for a code is kept.
        if(configList == null || configList.isEmpty()){
            return;
        }

        for(DAUInterstitialConfig config: configList){
            if(config == null || TextUtils.isEmpty(config.adzCode) || inters8Ctrls.containsKey(config.adzCode)){
                continue;
            }

            InterstitialBiddingController controller = new InterstitialBiddingController(config, activity, listener);
            inters8Ctrls.put(config.adzCode, controller);
            if (DAUAdzManager.getInstance().isRequestAds(config.adzCode)
                    && !controller.isRequestAds()) {
                controller.load();
            }
        }
    }

    @Override
    public void onAdRetry() {
        // Hides the second banner.
        if (banner2Ctrl != null) {
            banner2Ctrl.hideBanner();
        }
    }

    @Override
    public boolean isAdAvailable() {
        // Calls show on the splash as a side effect, and returns true whenever a splash controller
        // exists, whatever show does.
        if(splashCtrl != null){
            splashCtrl.show();
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public boolean isAdVisible() {
        // True when the second banner exists and has loaded.
        return banner2Ctrl != null && banner2Ctrl.isLoaded();
    }
    
    @Override
    public void setAdSize(int adSize,
                          boolean isAnimated,
                          int reserved) {
        
        // Without a second banner, the listener still gets onCollaspBannerResult, so a caller
        // waiting on it receives an answer.
        if (banner2Ctrl == null) {
            if (collapseListener != null) {
                collapseListener.onCollaspBannerResult();
            }
            return;
        }
        
        clearContainer();

        removeFromParent(banner2Ctrl.getAdView());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int rule = 10;
        // Same last-digit placement as setAdLayout, with reserved as the bottom margin. Example:
        // adSize 11 places the banner at the bottom with reserved pixels of margin below it.
        int positionGroup = adSize % 10;
        if (positionGroup == 1) {
            layoutParams.setMargins(0, 0, 0, reserved);
            rule = 12;
        } else if (positionGroup == 2) {
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            rule = 10;
        } else {
            rule = 12;
        }

        layoutParams.addRule(rule, -1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        // If the container or the ad view is missing, the listener is told at once, and show still
        // runs afterwards.
        if (bannerContainer != null && banner2Ctrl.getAdView() != null) {
            bannerContainer.addView(banner2Ctrl.getAdView(), layoutParams);
        } else if (collapseListener != null) {
            collapseListener.onCollaspBannerResult();
        }
        if (banner2Ctrl != null) {
            // When a listener is set, it is attached to banner2Ctrl after show runs.
            banner2Ctrl.show();
            if (collapseListener != null) {
                banner2Ctrl.setCollaspBannerShowListener(collapseListener);
            }
        } else {
            if (collapseListener != null) {
                collapseListener.onCollaspBannerResult();
            }
        }
    }
    
    @Override
    public void setAdRate(String adType, double rate) {
        // Saves rate as the exploratory price on the rule-switched controller for adType. Other
        // types are ignored.
        BaseAdController controller = findController(adType);
        if (controller != null) {
            controller.saveExploratoryPrice(rate);
        }
    }

    @Override
    public void onPlatformPause() {
        // Starts a load on the VIDEO controller of the current video rule.
        if (isVideoRule777()) {
            if (videoBidding != null) {
                videoBidding.load();
            }
            return;
        }
        if (isVideoRule168()) {
            if (videoRule168 != null) {
                videoRule168.load();
            }
            return;
        }
        if (isVideoRule832()) {
            if (videoRule832 != null) {
                videoRule832.load();
            }
            return;
        }
        if (videoDefault != null) {
            videoDefault.load();
        }
    }

    @Override
    public boolean isAdSupported() {
        // Reports INTERSTITAL5 readiness from the controller of the current game interstitial
        // rule.
        if (isGameInterRule777()) {
            return inter5Bidding != null && inter5Bidding.isLoaded();
        }
        if (isGameInterRule832()) {
            return inter5Rule832 != null && inter5Rule832.isLoaded();
        }
        return inter5Default != null && inter5Default.isLoaded();
    }
}
