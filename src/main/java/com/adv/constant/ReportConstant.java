package com.adv.constant;

/**
 * The ad event names of the statistics events, by the index the reporters use: 2 a show, 3 a
 * click, 5 a rewarded video completed, 6 a request failure, 7 a show failure and 8 a show timeout.
 * The show timeout's index must not equal upType - 1 of any report upType the reporters map onto
 * these events.
 */
public final class ReportConstant {
    public static final String[] ADV_AD_EVENT = {
            "dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click", "dbt_ad_close",
            "dbt_ad_completed", "dbt_ad_requestFail", "dbt_ad_showFail", "dbt_ad_showTimeOut"
    };
    public static final int AD_EVENT_REQUEST_FAIL = 6;
    public static final int AD_EVENT_SHOW_FAIL = 7;
    public static final int AD_EVENT_SHOW_TIMEOUT = 8;

    private ReportConstant() {
    }
}
