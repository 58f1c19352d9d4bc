package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adv.constant.ReportConstant;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.adapters.AmazonManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.adapters.ApplovinInitManager;
import com.jh.adapters.MaxAdRevenueUtil;
import com.jh.adapters.MaxAppOpenAdManager;
import com.jh.adapters.MaxJhBannerView;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUColdSplashListener;
import com.jh.listenser.DAUInterstitialVideoListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.report.MaxReportManager;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetWorkNameUtil;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.ReportAppPurchaseManager;
import com.jh.view.BannerCantiner;

import java.util.HashMap;
import java.util.Map;

/**
 * Max(Applovin) 广告平台适配
 *
 * <p>负责 Max 插屏、游戏中插屏、视频、开屏等广告的加载、展示与埋点上报。</p>
 */
public class MaxAdsManager extends AdPlatformBase {

	// ==================== 广告平台标识 ====================

	/** 收益上报使用的 Max 平台标识 */
	private static int maxPlatId = 760;

	// ==================== 价格信息 ====================

	/** 游戏中插屏的 Max 价格信息 */
	private MaxPriceBean gamePlayInterstitialPrice;

	private MaxPriceBean interstitialPrice;

	private MaxPriceBean videoPrice;

	private MaxPriceBean customVideoPrice;

	// ==================== 广告配置 ====================

	/** 视频广告配置 */
	private DAUVideoConfig videoConfig;

	private boolean bannerEnabled;

	/** 插屏展示时使用的广告源名称 */
	private String interstitialId;

	// ==================== 广告监听器 ====================

	/** 视频广告监听回调 */
	private DAUInterstitialVideoListener videoListener;

	/** 游戏中插屏广告 interstitial5 监听回调 */
	private DAUInterstitialVideoListener gameInterstitialListener;

	/** 横幅广告配置 */
	private DAUBannerConfig bannerConfig;

	/** 游戏中 interstitial5 插屏广告配置 */
	private DAUInterstitialConfig interstitial5Config;

	/** Max 插屏广告实例（游戏中插屏 interstitial5） */
	private MaxInterstitialAd gamePlayInterstitialAd;

	/** 横幅广告容器 */
	private BannerCantiner bannerContainer;

	/** 横幅广告视图 */
	private MaxJhBannerView secondBannerView;

	/** 冷启开屏广告监听回调 */
	private DAUColdSplashListener coldSplashListener;

	/** 游戏中插屏加载成功的广告网络名称 */
	private String gamePlayUnionId;

	/** 当前上下文，用于展示广告 */
	private Context context;

	/** Max 激励视频广告实例 */
	private MaxRewardedAd rewardedAd;

	/** Max 插屏广告实例（固定插屏 interstitial） */
	private MaxInterstitialAd interstitialAd;

	/** 插屏视频广告配置 */
	private DAUVideoConfig customVideoConfig;

	/** 插屏视频广告监听回调 */
	private DAUInterstitialVideoListener customVideoListener;

	/** 大于 0 时代替父类的取值 */
	private int configuredValue;

	/** 冷启开屏请求开始时间 */
	private double coldSplashStartTime;

	/** 插屏视频展示时使用的广告源名称 */
	private String customVideoId;

	/** 插屏广告配置 */
	private DAUInterstitialConfig interstitialConfig;

	/** 插屏广告监听回调 */
	private DAUInterstitialVideoListener interstitialListener;

	/** 开屏广告配置 */
	private DAUSplashConfig splashConfig;

	// ==================== 上下文与状态 ====================

	/** 主线程 Handler，用于延时任务 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 广告重试延迟时间（毫秒），默认 30 秒 */
	private int reloadDelayMs = 30 * 1000;

	/** 插屏广告关闭标记，展示前重置 */
	private boolean interClosed = false;

	/** 插屏视频展示前重置的标记 */
	private boolean autoLoadEnabled = false;

	/** 广告配置对应的 creativeId */
	private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();

	/** 游戏中插屏加载失败后的重试方式：1 固定延时，2 指数退避 */
	private int adzShowCount = 1;

	/** 游戏中插屏请求开始时间 */
	private double gamePlayRequestTime = System.currentTimeMillis();

	private double videoRequestTime = System.currentTimeMillis();

	/** 开屏请求开始时间 */
	private double splashRequestTime = System.currentTimeMillis();

	private double interstitialRequestTime = System.currentTimeMillis();

	/** 游戏中插屏连续加载失败次数 */
	private int reloadCount;

	private long lastLoadTime;

	/** 插屏配置不是 Max 平台或缺失 */
	private boolean interstitialConfigMissing;

	/** 视频配置不是 Max 平台或缺失 */
	private boolean videoConfigMissing;

	private boolean customVideoConfigMissing;

	/** 已开始初始化流程 */
	private boolean mChangeBanner;

	/** 广告配置对应的虚拟子配置 */
	private Map<DAUAdzBaseConfig, DAUAdmobChildConfig> adzConfigMap;

	// ==================== 请求中状态 ====================

	private volatile boolean interstitialLoading;

	private volatile boolean interstitial5Loading;

	private volatile boolean videoLoading;

	private volatile boolean customVideoLoading;

	private boolean splashLoading;

	// ==================== ECPM ====================

	private double interstitialEcpm;

	private double gamePlayInterstitialEcpm;

	private double videoEcpm;

	private double customVideoEcpm;

	/**
	 * 更新插屏广告配置
	 *
	 * <p>获取到有效配置且广告类型为 Max(type=3) 时更新配置，已开始初始化且可请求时加载广告。</p>
	 */
	public void refreshInterstitialConfig() {
		DAUInterstitialConfig daInterstitialConfig = DAUAdzManager.getInstance().getIntersConfig(1, 0);

		// Only a config with adzUnionType 3 counts. When the config is missing or of another type,
		// the flag is set but the previous interstitialConfig is kept.
		if (daInterstitialConfig == null|| daInterstitialConfig.adzUnionType != 3) {
			interstitialConfigMissing = true;
			return;
		}

		interstitialConfigMissing = false;
		this.interstitialConfig = daInterstitialConfig;

		// This runs only after initSdkIfNeeded has set mChangeBanner, and only when the ad code
		// may be requested.
		if (mChangeBanner && DAUAdzManager.getInstance().isRequestAds(this.interstitialConfig.adzCode)) {
			onPlatformDestroy();
		}
	}

	/**
	 * 加载游戏中插屏广告
	 */
	@Override
	public void loadInterstitial5() {
		// Nothing is created or requested unless the Max SDK reports it may initialize at request
		// time.
		boolean isInitMax = ApplovinInitManager.getInstance().InitAtRequest();
		if (!isInitMax) {
			return;
		}
		if (interstitial5Config != null) {
			// The callbacks call gameInterstitialListener with no null check, so the ad is never
			// created without a listener.
			if (gameInterstitialListener == null) return;
			// The ad and all its listeners are created only once. Later calls just request again.
			// The callbacks read interstitial5Config and gameInterstitialListener from the fields
			// when they fire, not when they were attached.
			if (gamePlayInterstitialAd == null) {
				gamePlayInterstitialAd = new MaxInterstitialAd(interstitial5Config.adzUnionIdVals);
				gamePlayInterstitialAd.setListener(new MaxAdListener() {
					@Override
					public void onAdLoaded(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						interstitial5Loading = false;
						gamePlayInterstitialEcpm = ad.getRevenue();
						removeCachedAdzCode(interstitial5Config);
						reloadCount = 0;

						gamePlayUnionId = ad.getNetworkName();
						logDebug("gamePlayInters onAdLoaded networkName: " + gamePlayUnionId);
						gameInterstitialListener.onAdLoad(interstitial5Config.adzCode);
						// Load and fill reports with the Max/exchange flag are sent only for
						// AppLovin and AppLovin Exchange networks. The request result and fill
						// time are reported for every network.
						if (AdsNetWorkNameUtil.isMaxApplovin(gamePlayUnionId)) {
							reportInterstitialLoad(interstitial5Config, false);
							reportLoaded(interstitial5Config, false, gamePlayRequestTime);
						} else if (AdsNetWorkNameUtil.isMaxApplovinExchange(gamePlayUnionId)) {
							reportInterstitialLoad(interstitial5Config, true);
							reportLoaded(interstitial5Config, true, gamePlayRequestTime);
						}
						reportAdRequestResult(interstitial5Config);
						reportFillTime(interstitial5Config, gamePlayRequestTime);
						String adId = BiddingReportManager.getInstance().getMaxBiddingReportPid(gamePlayUnionId,
								ad.getNetworkPlacement(), interstitial5Config, interstitial5Config.adzUnionIdVals, false);
						DAUAdmobChildConfig childConfig = getMaxVirtualConfig(adId, ad.getAdUnitId());
						adzConfigMap.put(interstitial5Config, childConfig);
						gamePlayInterstitialPrice = AdsUtil.getInstance().getMaxPriceBean(ad,
								interstitial5Config, false, getPlatformId(childConfig),
								getAdzPlat(childConfig), ad.getRevenue());
						reportMaxBidding(gamePlayInterstitialPrice.getMaxPriceSuccessPlat(), adId, interstitial5Config);
					}

					@Override
					public void onAdLoadFailed(String adUnitId, MaxError error) {
						interstitial5Loading = false;
						reportInterstitialLoad(interstitial5Config, false);
						reportLoadFailed(interstitial5Config, false, error.getCode(), error.getMessage(), gamePlayRequestTime);
						reportAdRequestResult(interstitial5Config);
						reportLoadTime(interstitial5Config, gamePlayRequestTime);
						gameInterstitialListener.onAdLoadFailed(interstitial5Config.adzCode,
								"onAdLoadFailed, id: " + adUnitId + ", error: " + error.getCode() + error.getMessage());
						// Mode 1 retries after reloadDelayMs, which is 30,000 ms by default. Mode
						// 2 backs off exponentially. Any other value never schedules a retry, so
						// loading stops until something calls it again.
						if (adzShowCount == 1) {
							mainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									logDebug("gamePlayInters failed reload");
									requestGamePlayInterstitial();
								}
							}, reloadDelayMs);
						} else if (adzShowCount == 2) {
							// A success resets reloadCount to 0, so backoff starts over after any
							// fill. The delay is 2^min(reloadCount, 10) seconds: the first failure
							// waits 2000 ms, the third waits 8000 ms, and the tenth and every
							// later one wait 1,024,000 ms.
							reloadCount++;
							logDebug(" reloadGamePlayInterForFailed reloadInterCount " + reloadCount);
							// 指数退避，最多按 2^10 秒计算
							int nextDelay = (int) Math.pow(2.0, Math.min(reloadCount, 10)) * 1000;
							mainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									logDebug("gamePlayInters Runnable reloadInter");
									requestGamePlayInterstitial();
								}
							}, nextDelay);
						}
					}

					@Override
					public void onAdDisplayed(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						logDebug("gamePlayInters onAdDisplayed : ");
						gameInterstitialListener.onShowAd(interstitial5Config.adzCode);
						// The show timeout and handler message 10 are cleared only when the loaded
						// network is AppLovin or AppLovin Exchange. For other networks the timeout
						// stays pending.
						if (AdsNetWorkNameUtil.isMaxApplovin(gamePlayUnionId)) {
							clearShowTimeout();
							reportShown(interstitial5Config, false);
							removeHandlerMessages(10);
						} else if (AdsNetWorkNameUtil.isMaxApplovinExchange(gamePlayUnionId)) {
							clearShowTimeout();
							reportShown(interstitial5Config, true);
							removeHandlerMessages(10);
						}
					}

					@Override
					public void onAdHidden(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						logDebug("gamePlayInters onAdHidden");
						closeInterstitialVideo(interstitial5Config, gamePlayUnionId,false);
					}

					@Override
					public void onAdClicked(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						logDebug("gamePlayInters onAdClicked");
						if (AdsNetWorkNameUtil.isMaxApplovin(gamePlayUnionId)) {
							reportInterstitialClick(interstitial5Config, false);
						} else if (AdsNetWorkNameUtil.isMaxApplovinExchange(gamePlayUnionId)) {
							reportInterstitialClick(interstitial5Config, true);
						}
						gameInterstitialListener.onClickAd(interstitial5Config.adzCode);
					}

					@Override
					public void onAdDisplayFailed(MaxAd ad, MaxError error) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						logDebug("onAdDisplayFailed");
						// A new ad is requested before the show failure is reported, so the next
						// ad is already loading when the report goes out.
						requestGamePlayInterstitial();
						reportShowFailed(interstitial5Config, error.getCode()
								, error.getMessage(), ad.getNetworkName());
					}
				});
				gamePlayInterstitialAd.setAdReviewListener(new MaxAdReviewListener() {
					@Override
					public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
						putCreativeId(interstitial5Config, creativeId);
					}
				});
				gamePlayInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {

					@Override
					public void onAdRevenuePaid(MaxAd ad) {
						MaxFetcherHelper.getInstance().registerAd(ad);
						if (ad == null)
							return;
						String adMaxPlat = ad.getNetworkName();

						AdsManager.getInstance().ecpmCallBack(interstitial5Config.adzType, ad.getRevenue());

						//获取真实价格上报的adId
						boolean isReport = AdsUtil.canReportPurchase(ad.getRevenue(),
								AdsUtil.getAdzPlatByName(adMaxPlat), interstitial5Config.priceFilterMap);
						String tempRealAdId = MaxAdRevenueUtil.getReportPid(ad, interstitial5Config, false);

						if (isReport) {
							if (ad.getRevenue() > 0) {
								// Revenue is scaled by one million before formatting, so a revenue
								// of 0.0025 becomes 2500.
								String reportPrice = PriceFormatter.formatPrice(ad.getRevenue() * 1E06);
								if (AdsNetWorkNameUtil.isMaxApplovin(adMaxPlat)) {
									reportInterstitialPrice(interstitial5Config, reportPrice, 1, false
											,getCreativeIdByConfig(interstitial5Config));
								} else if (AdsNetWorkNameUtil.isMaxApplovinExchange(adMaxPlat)) {
									reportInterstitialPrice(interstitial5Config, reportPrice, 1, true
											,getCreativeIdByConfig(interstitial5Config));
								} else {
									MaxReportManager.getInstance().reportPrice(tempRealAdId, reportPrice, interstitial5Config.adzUnionIdVals
											,getCreativeIdByConfig(interstitial5Config));
								}
							}
						}

						ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), maxPlatId
								, interstitial5Config.adzCode, adMaxPlat);
						bean.setPrecisionTypeStr(ad.getRevenuePrecision());
						boolean isMainNet = AdsNetWorkNameUtil.isMaxMainNetWorkName(adMaxPlat);

						// The revenue callback can arrive when no load has stored a price bean
						// yet. Both second prices are then reported as 0.0.
						if (gamePlayInterstitialPrice == null)
						{
							bean.setSecond_price_max(0.0);
							bean.setSecond_price_backup(0.0);
						}else {

							bean.setSecond_price_max(gamePlayInterstitialPrice.getSecondBidPrice());
							bean.setSecond_price_backup(gamePlayInterstitialPrice.getSecondBidPriceBackUp());
						}
						String creativeId = ad.getCreativeId();
						// The creative id is only set when Max provides one, so a null never
						// replaces the bean's own value.
						if(creativeId != null){
							bean.setCreativeId(creativeId);
						}

						String expectAdzCode = ShowAdsManager.getInstance().resolveExpectAdzCode(interstitial5Config.adzCode);
						bean.setJhAdzCode(expectAdzCode);
						reportAdRevenueDelayed(bean, isMainNet, interstitial5Config, tempRealAdId, isReport);
					}
				});
				AmazonManager.getInstance().addMaxAmazonInterstitial(context,
						interstitial5Config, gamePlayInterstitialAd);
			}
			logDebug("Max loadGamePlayInterstitial");
			if (gamePlayInterstitialAd != null) {
				requestGamePlayInterstitial();
			} else {
				logDebug("load error interstitialGamePlayAd is null");
			}
		}
	}

	/**
	 * 上报广告事件
	 *
	 * @param eventIndex {@link ReportConstant#ADV_AD_EVENT} 中的下标
	 * @param config 广告配置
	 */
	public void reportAdEvent(int eventIndex, DAUAdzBaseConfig config) {
		HashMap<String, Object> params = buildEventParams(config);
		params.put("jhsdk", "max");
		// Common params are added last, so they overwrite any key of the same name set above,
		// including "jhsdk".
		params.putAll(CommonParamsManager.getInstance().getCommonParams());
		EventReporter.report(ReportConstant.ADV_AD_EVENT[eventIndex], params, 1, 4);
	}

	/**
	 * 更新视频广告配置
	 *
	 * <p>获取到有效配置且广告类型为 Max(type=3) 时更新配置，已开始初始化时加载视频。</p>
	 */
	public void refreshVideoConfig() {
		DAUVideoConfig daVideoConfig = DAUAdzManager.getInstance().getVideoConfig(4, 0);
		// Unlike the interstitial, the video loads as soon as initialization has started, with no
		// isRequestAds check.
		if (daVideoConfig != null && daVideoConfig.adzUnionType == 3) {
			videoConfigMissing = false;
			this.videoConfig = daVideoConfig;
			if (mChangeBanner) {
				loadVideo();
			}
			return;
		}
		DAULogger.LogDByDebug("Max reSetVideoConfig");
		videoConfigMissing = true;
	}

	public void reportAdError(int eventIndex, DAUAdzBaseConfig config, int errorCode, String errorMsg) {
		reportAdErrorEvent(eventIndex, config, errorCode, errorMsg, false);
	}

	/**
	 * 检查广告是否准备就绪
	 *
	 * <p>委托给 MaxAppOpenAdManager 进行实际检查</p>
	 *
	 * @return true 已准备就绪，false 未准备就绪
	 */
	@Override
	public boolean isAdReady() {
		return MaxAppOpenAdManager.getInstance().isPossiblyShowActivity();
	}

	/**
	 * 加载开屏广告
	 *
	 * <p>Max SDK 可用时初始化开屏并请求热启开屏</p>
	 *
	 * @param container 广告容器
	 * @param config 开屏配置
	 * @param context 应用上下文
	 * @param listener 广告回调监听器
	 */
	@Override
	public void loadSplashAd(final ViewGroup container, final DAUSplashConfig config, Context context, final DAUSplashListener listener) {
		DAULogger.LogDByDebug("MAX initSplash");
		boolean isInitMax = ApplovinInitManager.getInstance().InitAtRequest();
		if (!isInitMax) {
			return;
		}
		initSplashAd(container, config, context, listener);
		// The request time is taken after initSplashAd and right before the hot splash load, so
		// setup time is not counted.
		splashRequestTime = System.currentTimeMillis();
		MaxAppOpenAdManager.getInstance().loadHotSplash(config.adzUnionIdVals);
	}

	/**
	 * 上报广告错误事件
	 *
	 * @param eventIndex {@link ReportConstant#ADV_AD_EVENT} 中的下标
	 * @param config 广告配置
	 * @param errorCode 错误码
	 * @param errorMsg 错误信息
	 * @param isPplat 展示失败时上报的 is_pplat 值
	 */
	public void reportAdErrorEvent(int eventIndex, DAUAdzBaseConfig config, int errorCode, String errorMsg, boolean isPplat) {
		HashMap<String, Object> params = buildEventParams(config);
		params.put("jhsdk", "max");
		params.put("adzErrorCode", errorCode);
		params.put("adzErrorMsg", errorMsg);
		// A request failure always reports is_pplat as true and ignores isPplat. Events other than
		// request and show failures carry no is_pplat.
		if (eventIndex == ReportConstant.AD_EVENT_REQUEST_FAIL) {
			params.put("is_pplat", Boolean.TRUE);
		} else if (eventIndex == ReportConstant.AD_EVENT_SHOW_FAIL) {
			params.put("is_pplat", isPplat);
		}
		params.putAll(CommonParamsManager.getInstance().getCommonParams());
		EventReporter.report(ReportConstant.ADV_AD_EVENT[eventIndex], params, 1, 4);
	}

	/**
	 * 展示插屏广告
	 *
	 * @param listener 尝试展示结果回调
	 */
	@Override
	public void showInterstitial(DAUInterstitialVideoListener.DAUTryShowListener listener) {
		logDebug(" showInterstitial location : ");
		// The stored eCPM is read and cleared before any check. Each show attempt uses it up, and
		// a failed attempt reports 0.0 while the stored value is already gone.
		double ecpm = interstitialEcpm;
		interstitialEcpm = 0.0;
		if (interstitialConfig == null) {
			notifyTryShowResult(listener, "INTERSTITAL", false, " showInterstitial false ", 0.0);
			return;
		}
		if (interstitialAd != null && interstitialAd.isReady()) {
			notifyTryShowResult(listener, "INTERSTITAL", true, "", ecpm);
			getFullScreenViewUtil().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
				@Override
				public void onTouchCloseAd() {
					closeInterstitial(interstitialConfig, interstitialId, true);
				}
			});
			interClosed = false;
			sendShowTimeout(6, interstitialId, interstitialConfig);
			// context must be an Activity, or the cast throws ClassCastException. The full-screen
			// view and show timeout are already set up when this returns.
			if (context == null || ((Activity) context).isFinishing()) {
				return;
			}
			interstitialAd.showAd((Activity) context);
		} else {
			notifyTryShowResult(listener, "INTERSTITAL", false, " showInterstitial isAdReady false ", 0.0);
		}
	}

	@Override
	public int getConfiguredValue() {
		// A zero or negative value falls back to the parent's value.
		int value = this.configuredValue;
		if (value > 0) {
			return value;
		}
		return super.getConfiguredValue();
	}

	/**
	 * 显示插屏视频广告
	 *
	 * @param listener 尝试展示结果回调
	 */
	@Override
	public void showCustomVideo(final DAUInterstitialVideoListener.DAUTryShowListener listener) {
		// Same rule as the interstitial: the backup eCPM is cleared on every attempt, whether or
		// not the ad is shown.
		final double backupEcpm = customVideoEcpm;
		customVideoEcpm = 0.0;
		if (customVideoConfig == null) {
			notifyTryShowResult(listener, "VIDEO3", false, " mDAUCustomVideoConfig null ", 0.0);
			return;
		}
		if (rewardedAd == null || !rewardedAd.isReady()) {
			notifyTryShowResult(listener, "VIDEO3", false, "  showCustomVideo isReady false ", 0.0);
			return;
		}
		notifyTryShowResult(listener, "VIDEO3", true, "", backupEcpm);
		if (context != null && !((Activity) context).isFinishing()) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getFullScreenViewUtil().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
						@Override
						public void onTouchCloseAd() {
							logDebug("video FullScreenView close");
							closeCustomVideo(true);
						}
					});
					autoLoadEnabled = false;
					sendShowTimeout(3, customVideoId, customVideoConfig);
					// The Activity is checked again because it can finish between posting this
					// Runnable and running it on the UI thread.
					if (context != null && !((Activity) context).isFinishing()) {
						rewardedAd.showAd((Activity) context);
					}
				}
			});
		}
	}

	/**
	 * 开始初始化流程
	 *
	 * <p>存在 Max 平台的广告配置时，若配置了延迟初始化或需要请求时初始化，则初始化 Max SDK。</p>
	 */
	@Override
	public void initSdkIfNeeded() {
		// The flag is set before the loop, so the refresh methods load ads even when no Max config
		// exists.
		mChangeBanner = true;
		for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
			if (config.adzUnionType != 3) {
				continue;
			}
			String initDelay = OnlineConfigHelper.getOnlineConfigParams("max_initsdk_delay");
			// This reads as (delay set and not "0") || InitAtRequest(). Because of
			// short-circuiting, InitAtRequest() runs only when the delay is empty or "0".
			if (!TextUtils.isEmpty(initDelay) && !"0".equals(initDelay)
					|| ApplovinInitManager.getInstance().InitAtRequest()) {
				initMaxSdk(AppContextHolder.getAppContext());
			}
			// Only the first Max config is looked at. The loop stops there whether or not the SDK
			// was initialized.
			break;
		}
	}

	/**
	 * 暂停广告平台
	 */
	@Override
	public void onPlatformPause(Context context) {
		setBannerVisible(true);
	}

	/**
	 * 获取广告请求中的状态
	 *
	 * @param key 广告类型
	 * @return 1 请求中，0 未请求
	 */
	@Override
	public int getAdCount(String key) {
		// A null key throws NullPointerException in the string switch. Unknown keys return 0.
		switch (key) {
			case "VIDEO3":
				return customVideoLoading ? 1 : 0;
			case "INTERSTITAL5":
				return interstitial5Loading ? 1 : 0;
			case "SPLASH2":
				return MaxAppOpenAdManager.getInstance().isRequestHotSplash() ? 1 : 0;
			case "VIDEO":
				return videoLoading ? 1 : 0;
			case "INTERSTITAL":
				return interstitialLoading ? 1 : 0;
		}
		return 0;
	}

	@Override
	public void onAdStarted() {
		// The field is copied once so the null check and the report use the same config.
		DAUVideoConfig config = videoConfig;
		if (config == null)
			return;
		reportAdClose(config);
	}

	@Override
	public void loadColdSplashAd(final ViewGroup container, final DAUSplashConfig config, Context curContext, final DAUColdSplashListener listener) {
		logDebug("requestColdSplash");
		// A null config or listener returns without any callback, so the caller gets no failure
		// notice.
		if (config == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		this.splashConfig = config;
		this.coldSplashListener = listener;
		coldSplashStartTime = System.currentTimeMillis();
		initMaxSdkWithListener(curContext, new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				// When the listener declines to continue, a successful init is ignored and no
				// callback is made.
				if (!listener.canContinueColdSplash()){
					logDebug(" cold splash init success ignored");
					return;
				}
				loadColdSplash(config, listener);
			}

			@Override
			public void onInitFail(Object o) {
				String failedMsg = "cold splash max sdk init failed";
				listener.onReceiveAdFailed(failedMsg);
			}
		});
	}

	/**
	 * 恢复广告平台
	 */
	@Override
	public void onPlatformResume(Context context) {
		setBannerVisible(false);
	}

	/**
	 * 初始化视频广告
	 */
	@Override
	public void initVideo(DAUVideoConfig daVideoConfig, Context context, DAUInterstitialVideoListener videoListener) {
		this.context = context;
		this.videoConfig = daVideoConfig;
		this.videoListener = videoListener;
		// daVideoConfig is dereferenced here, so a null config throws.
		logDebug(" initVideo id : " + daVideoConfig.adzUnionIdVals);
	}

	/**
	 * 初始化插屏广告
	 */
	@Override
	public void initInterstitial(DAUInterstitialConfig daInterstitialConfig, Context context, DAUInterstitialVideoListener listener) {
		// daInterstitialConfig is dereferenced here, so a null config throws.
		logDebug(" initInterstitial id : " + daInterstitialConfig.adzUnionIdVals);
		this.context = context;
		this.interstitialConfig = daInterstitialConfig;
		this.interstitialListener = listener;
	}

	@Override
	public void setPlatformKey(String platformKey) {
		// A null key throws NullPointerException. Keys other than the two interstitials, or a
		// missing config, report nothing.
		switch (platformKey) {
			case "INTERSTITAL5":
				if (interstitial5Config == null) return;
				reportAdRequest(interstitial5Config);
				break;
			case "INTERSTITAL":
				if (interstitialConfig == null) return;
				reportAdRequest(interstitialConfig);
				break;
		}
	}

	/**
	 * 判断插屏广告是否准备就绪
	 *
	 * @return true 已准备就绪可展示，false 未准备就绪
	 */
	@Override
	public boolean isPlatformReady() {
		// Only the fixed interstitial is checked. The in-game interstitial5 never affects this
		// result.
		if (interstitialAd != null && interstitialAd.isReady()) {
			logDebug(" isInterstitialReady true : ");
			return true;
		} else {
			logDebug(" isInterstitialReady false : ");
			return false;
		}
	}
}
