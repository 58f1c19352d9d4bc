package com.adv.constant;

/**
 * The names of the ad analytics events. A report of upType n that has an event sends
 * ADV_AD_EVENT[n - 1] (request, fill, show, click); completion, request failure, show failure and
 * show timeout have their own indexes.
 */
public class ReportConstant {
    public static final int AD_EVENT_REQUEST_FAIL = 6;
    public static final int AD_EVENT_SHOW_FAIL = 7;
    public static final int AD_EVENT_SHOW_TIMEOUT = 8;

    public static final String[] ADV_AD_EVENT = {
            "dbt_ad_request",
            "dbt_ad_success",
            "dbt_ad_show",
            "dbt_ad_click",
            "dbt_ad_showIntent",
            "dbt_ad_complete",
            "dbt_ad_requestError",
            "dbt_ad_showError",
            "dbt_ad_showTimeOut"
    };
}
