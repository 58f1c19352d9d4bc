package com.jh.utils;

import app.util.AdEventReporter;
import app.util.AdQualityEventCounts;
import app.util.PriceFormatter;

import com.jh.config.PriceFilterConfig;

import java.util.HashMap;

/**
 * Reports the revenue of a shown ad as the "ads_revenue" statistics event, once the platform
 * manager has checked it against the slot's price filter.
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
     * A MAX fill's revenue; nothing is sent when canReportPurchase is false (the price filter
     * rejected it or the price is not valid).
     */
    public void reportMaxAppPurchase(AdsRevenueBean bean, boolean canReportPurchase) {
        DAULogger.LogDByDebug("reportMaxAppPurchase " + bean.toMap() + " canReportPurchase " + canReportPurchase);
        if (!canReportPurchase) {
            return;
        }
        AdEventReporter.reportEvent("ads_revenue", bean.toMap(), 1, 4);
    }

    /**
     * An AdMob revenue: false when the slot's price filter for the platform marks it as an
     * outlier, otherwise a positive one is reported, to the game too, and true.
     */
    public boolean canReportAdmobPurchase(AdsRevenueBean bean, HashMap<String, PriceFilterConfig> priceFilterMap) {
        PriceFilterConfig filter = priceFilterMap == null ? null : priceFilterMap.get(String.valueOf(bean.platId));
        if (filter != null && filter.isOutlier(bean.revenue)) {
            DAULogger.LogDByDebug("ReportAppPurchaseManager outlier revenue dropped " + bean.revenue + " " + bean.adzCode);
            return false;
        }
        if (bean.revenue > 0) {
            AdEventReporter.reportEvent("ads_revenue", bean.toMap(), 1, 4);
            AdsCommonHelper.getInstance().reportAdsRevenueToGame(bean.adzCode, bean.revenue);
        }
        return true;
    }

    /**
     * A Pangle fill's revenue (the adapter sends only a positive one).
     */
    public void reportPangleAppPurchase(AdsRevenueBean bean) {
        DAULogger.LogDByDebug("reportPangleAppPurchase " + bean.toMap());
        AdEventReporter.reportEvent("ads_revenue", bean.toMap(), 1, 4);
    }

    public static class AdsRevenueBean {
        private final double revenue;
        private final int platId;
        private final String adzCode;
        private final String networkName;
        private String precisionTypeStr = "";
        private int precisionType;
        private boolean invalidRevenue;
        private String creativeIdPrimary = "";
        private int showType;
        private double secondPriceMax;
        private double secondPriceBackup;
        private int setId;
        private int flowGroupId;
        private int rotaId;
        private String creativeId = "";
        private String creativeIdSdk = "";
        private String jhAdzCode = "";
        private AdQualityEventCounts adQuality;

        public AdsRevenueBean(double revenue, int platId, String adzCode, String networkName) {
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.networkName = networkName;
        }

        public void setPrecisionTypeStr(String precisionTypeStr) {
            this.precisionTypeStr = precisionTypeStr;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        public void setInvalidRevenue(boolean invalidRevenue) {
            this.invalidRevenue = invalidRevenue;
        }

        public void setCreativeIdPrimary(String creativeIdPrimary) {
            this.creativeIdPrimary = creativeIdPrimary;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setSecond_price_max(double secondPriceMax) {
            this.secondPriceMax = secondPriceMax;
        }

        public void setSecond_price_backup(double secondPriceBackup) {
            this.secondPriceBackup = secondPriceBackup;
        }

        public void setRotaMessage(int setId, int flowGroupId, int rotaId) {
            this.setId = setId;
            this.flowGroupId = flowGroupId;
            this.rotaId = rotaId;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public void setCreativeIdSdk(String creativeIdSdk) {
            this.creativeIdSdk = creativeIdSdk;
        }

        public void setJhAdzCode(String jhAdzCode) {
            this.jhAdzCode = jhAdzCode;
        }

        /**
         * The show's ad-quality context (none: null), reported under the keys of the show report.
         */
        public void setAdQuality(AdQualityEventCounts adQuality) {
            this.adQuality = adQuality;
        }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> map = new HashMap<>();
            map.put("revenue", PriceFormatter.formatPrice(revenue));
            map.put("precision", precisionTypeStr);
            map.put("precisionType", precisionType);
            map.put("platId", platId);
            map.put("adzCode", adzCode);
            map.put("jhAdzCode", jhAdzCode);
            map.put("network_name", networkName);
            map.put("invalid_revenue", invalidRevenue);
            map.put("show_type", showType);
            map.put("second_price_max", secondPriceMax);
            map.put("second_price_backup", secondPriceBackup);
            map.put("setId", setId);
            map.put("flowGroupId", flowGroupId);
            map.put("rotaId", rotaId);
            map.put("creative_id", creativeId);
            map.put("creative_id_primary", creativeIdPrimary);
            map.put("creative_id_sdk", creativeIdSdk);
            if (adQuality != null) {
                map.put("quality_adzPlat", adQuality.adQualityAdzPlat);
                map.put("quality_ecpm", adQuality.ecpm);
                map.put("quality_weight", adQuality.rawWeight);
            }
            return map;
        }
    }
}
