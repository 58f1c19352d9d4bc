package com.jh.utils;

import app.util.AdEventReporter;

import com.jh.config.PriceFilterConfig;

import java.util.HashMap;

/**
 * The revenue of the ads the user saw. A revenue that the slot's price filter for the platform
 * marks as an outlier is dropped; any other goes out as the ads_revenue event and to the game.
 */
public class ReportAppPurchaseManager {
    private static volatile ReportAppPurchaseManager instance;

    public static ReportAppPurchaseManager getInstance() {
        if (instance == null) {
            synchronized (ReportAppPurchaseManager.class) {
                if (instance == null) {
                    instance = new ReportAppPurchaseManager();
                }
            }
        }
        return instance;
    }

    private ReportAppPurchaseManager() {
    }

    /**
     * An AdMob revenue: false when the filter drops it, otherwise it is reported and true.
     */
    public boolean canReportAdmobPurchase(AdsRevenueBean bean, HashMap<String, PriceFilterConfig> priceFilterMap) {
        PriceFilterConfig filter = priceFilterMap == null ? null : priceFilterMap.get(String.valueOf(bean.platId));
        if (filter != null && filter.isOutlier(bean.revenue)) {
            DAULogger.LogDByDebug("ReportAppPurchaseManager outlier revenue dropped " + bean.revenue + " " + bean.adzCode);
            return false;
        }
        if (bean.revenue > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("revenue", bean.revenue);
            params.put("platId", bean.platId);
            params.put("adzCode", bean.adzCode);
            params.put("adapterName", bean.adapterName);
            params.put("precisionType", bean.precisionType);
            params.put("setId", bean.setId);
            params.put("flowGroupId", bean.flowGroupId);
            params.put("rotaId", bean.rotaId);
            params.put("creative_id_sdk", bean.creativeIdSdk);
            params.put("creative_id_primary", bean.creativeIdPrimary);
            AdEventReporter.reportEvent("ads_revenue", params, 1, 4);
            AdsCommonHelper.getInstance().reportAdsRevenueToGame(bean.adzCode, bean.revenue);
        }
        return true;
    }

    /**
     * One ad's revenue (in the currency's units) and where it came from.
     */
    public static class AdsRevenueBean {
        private final double revenue;
        private final int platId;
        private final String adzCode;
        private final String adapterName;
        private int precisionType;
        private int setId;
        private int flowGroupId;
        private int rotaId;
        private String creativeIdSdk;
        private String creativeIdPrimary;

        public AdsRevenueBean(double revenue, int platId, String adzCode, String adapterName) {
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.adapterName = adapterName;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        public void setRotaMessage(int setId, int flowGroupId, int rotaId) {
            this.setId = setId;
            this.flowGroupId = flowGroupId;
            this.rotaId = rotaId;
        }

        public void setCreativeIdSdk(String creativeIdSdk) {
            this.creativeIdSdk = creativeIdSdk;
        }

        public void setCreativeIdPrimary(String creativeIdPrimary) {
            this.creativeIdPrimary = creativeIdPrimary;
        }
    }
}
