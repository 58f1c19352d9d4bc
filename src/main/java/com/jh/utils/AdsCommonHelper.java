/*
 * Process-wide ad helpers behind one lazily created instance. They provide a background executor
 * for async work, a close button that appears after a configured delay, a cached consent result
 * and a revenue hand-off to the game layer. The consent result is computed on the first call to
 * either consent query and reused after that.
 */
package com.jh.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.util.AdEventReporter2;
import app.util.ConsentChecker;
import app.util.ExecutorFactory;
import app.util.OnlineConfig;
import app.util.PriceFormatter;

import com.common.game.UserGameHelper;

import java.util.concurrent.ExecutorService;

/**
 * 广告公共工具类：
 * 提供一些常用的广告工具方法
 * 1、获取单例
 * 2、获取广告关闭按钮
 */
public class AdsCommonHelper {

    /**
     * Created along with the instance; startAsyncTask creates a new one if this field is null.
     */
    private ExecutorService service = ExecutorFactory.createExecutor("AdsCommonHelper");

    private static volatile AdsCommonHelper instance;

    /**
     * 获取实例
     */
    public static AdsCommonHelper getInstance() {
        if (instance == null) {
            synchronized (AdsCommonHelper.class) {
                if (instance == null) {
                    instance = new AdsCommonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取关闭按钮，延时由在线参数 inter_bt（秒）控制，客户端写死的规则为：
     * 1、按配置的秒数延时显示
     * 2、客户端默认最多延时15秒进行显示，超过15秒的任务，也按15秒为准
     *
     * @param showSmallBt 为 true 且配置不超过3时，按3秒延时显示
     */
    public ImageView getGoogleBt(Context context, boolean showSmallBt) {
        // Example: inter_bt 2 with showSmallBt gives 3000 ms, and 2 without it gives 2000 ms; 20
        // gives 20000, which is capped to 15000. A missing or unparsable value parses as 0, so the
        // button appears at once unless showSmallBt raises the delay to 3000.
        String config = OnlineConfig.getOnlineConfigParams("inter_bt");
        int interBt = PriceFormatter.parseInt(config, 0);
        if (interBt <= 3 && showSmallBt) {
            interBt = 3000;
        } else {
            interBt = interBt * 1000;
        }
        final int finalInterBt = interBt > 15 * 1000 ? 15 * 1000 : interBt;
        final ImageView googleBt = new ImageView(context);
        googleBt.setVisibility(View.GONE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        // The close drawable is looked up by name in the app's own package at run time.
        int id = context.getResources().getIdentifier("ic_ad_close", "drawable", appInfo.packageName);
        googleBt.setImageDrawable(context.getResources().getDrawable(id));
        // The button starts GONE and a main-thread handler makes it visible after the delay, so
        // the caller can add it to a layout right away.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                googleBt.setVisibility(View.VISIBLE);
            }
        }, finalInterBt);
        return googleBt;
    }

    public ExecutorService getService() {
        return service;
    }

    public class GDPRReult {
        private boolean isLocationEea;//是否是在EEA
        private boolean isAllowPersonalAds;//是否允许个性化推荐广告

        public boolean isLocationEea() {
            return isLocationEea;
        }

        public void setLocationEea(boolean locationEea) {
            isLocationEea = locationEea;
        }

        public boolean isAllowPersonalAds() {
            return isAllowPersonalAds;
        }

        public void setAllowPersonalAds(boolean allowPersonalAds) {
            isAllowPersonalAds = allowPersonalAds;
        }
    }

    private GDPRReult gdprReult;

    public boolean isAllowPersonalAds(Context context) {
        // Whichever of the two consent queries runs first stores both values. Later calls return
        // the stored values without asking ConsentChecker again, so consent changes later in the
        // process are not picked up here.
        if (gdprReult != null) {
            return gdprReult.isAllowPersonalAds();
        }

        boolean isLocationEea = ConsentChecker.isLocationEea();
        boolean isAllowPersonalAds = ConsentChecker.isAllowPersonalAds(context);

        gdprReult = new GDPRReult();
        gdprReult.setLocationEea(isLocationEea);
        gdprReult.setAllowPersonalAds(isAllowPersonalAds);

        return gdprReult.isAllowPersonalAds();
    }

    public boolean isLocationEea(Context context) {
        if (gdprReult != null) {
            return gdprReult.isLocationEea();
        }

        boolean isLocationEea = ConsentChecker.isLocationEea();
        boolean isAllowPersonalAds = ConsentChecker.isAllowPersonalAds(context);

        gdprReult = new GDPRReult();
        gdprReult.setLocationEea(isLocationEea);
        gdprReult.setAllowPersonalAds(isAllowPersonalAds);

        return gdprReult.isLocationEea();
    }

    public void reportAdsRevenueToGame(String adunitid, double revenue) {
        // Zero and negative revenue are not passed on.
        if(0 >= revenue){
            return;
        }
        UserGameHelper.adValueCallBack(adunitid, revenue,AdEventReporter2.getInstance().buildDefaultParams());
    }

    public void startAsyncTask(Runnable runnable) {
        if (service == null) {
            service = ExecutorFactory.createExecutor("AdsCommonHelper");
        }
        service.execute(runnable);
    }
}
