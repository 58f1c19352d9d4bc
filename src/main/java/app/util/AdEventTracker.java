/*
 * Lazily creates one shared tracker. Its reportIconStatus method builds a one-entry map holding
 * the request status and passes it to AdEventReporter under iconRequestEvent. It reports only when
 * the ad type is icon.
 */
package app.util;

import java.util.HashMap;

public class AdEventTracker {

    private static AdEventTracker instance;
    public static String iconRequestEvent = "api_icon_request";

    private String[] eventNames = new String[] { "api_ad_request", "api_ad_cache_success", "api_ad_network_request",
            "api_ad_network_success", "api_ad_network_fail", "api_ad_data_parse_success", "api_ad_handle_data",
            "api_ad_handle_data_success", "api_ad_handle_data_fail", "api_ad_adapter_success",
            "api_ad_adapter_start_show", "api_ad_adapter_show" };

    public static AdEventTracker getInstance() {
        if (instance == null) {
            instance = new AdEventTracker();
        }
        return instance;
    }

    private AdEventTracker() {

    }

    public void reportIconStatus(String adType, String result) {
        // Only the literal "icon" passes; any other type is ignored, including null, because
        // equals is called on the literal.
        if ("icon".equals(adType)) {
            HashMap<String, Object> tempEventData = new HashMap<>();
            tempEventData.put("request_status", result);
            AdEventReporter.reportEvent(iconRequestEvent, tempEventData, 1, 4);
        }
    }
}
