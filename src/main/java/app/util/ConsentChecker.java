package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's GDPR consent as the consent dialog (a CMP) leaves it for the ad SDKs: the IAB TCF v2
 * values in the app's default preferences. IABTCF_gdprApplies is 1 for a user in the EEA or the
 * UK; IABTCF_PurposeConsents holds one '0'/'1' per purpose, purpose 1 first.
 */
public class ConsentChecker {
    private static final int[] PERSONAL_ADS_PURPOSES = {1, 3, 4};

    public static boolean isLocationEea() {
        Context context = AppContextProvider.getContext();
        return context != null && preferences(context).getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /**
     * Outside the EEA personal ads need no consent; inside, the user must have agreed to storing
     * data on the device (purpose 1) and to ad profiles and their use (purposes 3 and 4).
     */
    public static boolean isAllowPersonalAds(Context context) {
        SharedPreferences preferences = preferences(context);
        if (preferences.getInt("IABTCF_gdprApplies", 0) != 1) {
            return true;
        }
        String consents = preferences.getString("IABTCF_PurposeConsents", "");
        for (int purpose : PERSONAL_ADS_PURPOSES) {
            if (consents.length() < purpose || consents.charAt(purpose - 1) != '1') {
                return false;
            }
        }
        return true;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Whether the consent dialog has left its answer (the gdprApplies value) for the ad SDKs.
     */
    public static boolean hasConsentResult(Context context) {
        return preferences(context).contains("IABTCF_gdprApplies");
    }
}
