/*
 * Keeps a set of positive user-type numbers, loaded on first use from a comma-separated
 * SharedPreferences string and cached in customUserTypes. Every read and change happens under
 * CUSTOM_USER_LOCK. Each change is written back, then reported as a "user_abtest_tag_update" event
 * after the lock is released. A type can be added only if the ad configs' "set_marker" lists it
 * and "delete_marker" does not block it. applyDeleteMarkerConfig refreshes that block list and
 * removes blocked types already stored. Only add and remove notify the listener.
 */
package com.jh.utils;

import android.text.TextUtils;

import app.util.AdEventReporter2;
import app.util.SessionState;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 自定义用户分层：已标记的用户类型以逗号分隔保存在本地，变化时上报。
 */
public final class UserSegmentHelper {

    // 自定义用户类型
    public static final int CUSTOM_USER_TYPE_DISABLE_SDK_INIT = 2;
    public static final int CUSTOM_USER_TYPE_TERMINATE_AD = 1;
    public static final int CUSTOM_USER_TYPE_CLOSE_AD_COVER = 3;
    public static final int CUSTOM_USER_TYPE_INTERCEPT_AUTO_POPUP = 4;
    public static final int CUSTOM_USER_TYPE_VIDEO_SHOW_FAILED = 5;
    public static final int CUSTOM_USER_TYPE_VIDEO_ABNORMAL_END = 6;
    public static final int CUSTOM_USER_TYPE_AD_ABNORMAL_CLICK = 7;

    private static final String EVENT_NAME_CUSTOM_USER = "customUser";

    /**
     * True when delete_marker contains -1. Every type is then removed and blocked from being
     * added.
     */
    private static boolean deleteAllMarkerUserTypes;
    /**
     * Types named in delete_marker at the last applyDeleteMarkerConfig call. It stays empty until
     * that call, so nothing is blocked before it.
     */
    private static final LinkedHashSet<Integer> deleteMarkerUserTypes = new LinkedHashSet<>();

    private static final String SP_KEY_CUSTOM_USER = "ads_user_segment_types_v1";
    private static final Object CUSTOM_USER_LOCK = new Object();
    /**
     * Null until first access. After that it is the in-memory copy that is changed and then
     * persisted.
     */
    private static LinkedHashSet<Integer> customUserTypes;
    private static volatile OnUserSegmentChangedListener onUserSegmentChangedListener;

    private UserSegmentHelper() {
    }

    /**
     * 新增自定义用户类型
     */
    public static void addCustomUserType(int type) {
        updateCustomUserType(type, true);
    }

    /**
     * 根据 delete_marker 清理本地已标记的自定义用户类型。
     */
    public static void applyDeleteMarkerConfig() {
        String value;
        synchronized (CUSTOM_USER_LOCK) {
            updateDeleteMarkerUserTypesLocked();
            LinkedHashSet<Integer> userTypes = getCustomUserTypesLocked();
            boolean changed;
            // With delete-all, changed is true only if anything was stored. Otherwise removeAll
            // reports whether any blocked type was present: stored {1,3,5} with delete_marker
            // "3,5" leaves {1}.
            if (deleteAllMarkerUserTypes) {
                changed = !userTypes.isEmpty();
                if (changed) {
                    userTypes.clear();
                }
            } else {
                changed = userTypes.removeAll(deleteMarkerUserTypes);
            }
            if (!changed) {
                return;
            }
            value = toSegmentValue(userTypes);
            // Written inside the lock so the stored string matches the cached set. The event is
            // sent after the lock is released.
            SharedPreferencesUtil.getInstance().setString(SP_KEY_CUSTOM_USER, value);
        }
        reportCustomUserChanged(value);
    }

    /**
     * 版本首次启动时清除已标记的自定义用户类型。
     */
    public static void clearCustomUserTypesOnVersionFirstLaunch() {
        // Runs its cleanup only on the first launch of a version, when the launch count is 0 or
        // lower.
        if (SessionState.getInstance().getVersionLaunchCount() > 0) {
            return;
        }
        String value;
        synchronized (CUSTOM_USER_LOCK) {
            LinkedHashSet<Integer> userTypes = getCustomUserTypesLocked();
            if (userTypes.isEmpty()) {
                return;
            }
            userTypes.clear();
            value = toSegmentValue(userTypes);
            SharedPreferencesUtil.getInstance().setString(SP_KEY_CUSTOM_USER, value);
        }
        reportCustomUserChanged(value);
    }

    /**
     * The caller must hold CUSTOM_USER_LOCK. Example: stored "2, 5,x,0" gives {2,5}. Pieces are
     * trimmed, non-numbers and values below 1 are dropped, and insertion order is kept so the
     * joined string keeps that order.
     */
    private static LinkedHashSet<Integer> getCustomUserTypesLocked() {
        if (customUserTypes != null) {
            return customUserTypes;
        }

        LinkedHashSet<Integer> set = new LinkedHashSet<>();
        String value = SharedPreferencesUtil.getInstance().getString(SP_KEY_CUSTOM_USER, "");
        if (!TextUtils.isEmpty(value)) {
            String[] segments = value.split(",");
            for (String segment : segments) {
                try {
                    int type = Integer.parseInt(segment.trim());
                    if (type > 0) {
                        set.add(type);
                    }
                } catch (NumberFormatException ignored) {
                    // ignore invalid segment
                }
            }
        }
        customUserTypes = set;
        return set;
    }

    public static String getCustomUserValue() {
        synchronized (CUSTOM_USER_LOCK) {
            return toSegmentValue(getCustomUserTypesLocked());
        }
    }

    /**
     * Returns the first value for key across the adz configs, in the map's iteration order. Null
     * configs and empty or blank values are skipped, and the value is returned untrimmed. Gives
     * null when there are no configs or no match.
     */
    private static String getFirstNonEmptyCustomParamValue(String key) {
        Map<String, DAUAdzBaseConfig> adzConfigs = DAUAdzManager.getInstance().adzConfigs;
        if (adzConfigs == null || adzConfigs.isEmpty()) {
            return null;
        }
        for (DAUAdzBaseConfig config : adzConfigs.values()) {
            if (config == null || config.customParams == null) {
                continue;
            }
            String value = config.customParams.get(key);
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
                continue;
            }
            return value;
        }
        return null;
    }

    private static boolean isDeleteMarkerUserTypeBlockedLocked(int type) {
        return deleteAllMarkerUserTypes || deleteMarkerUserTypes.contains(type);
    }

    /**
     * Joins in set order, so {4,1} becomes "4,1".
     */
    private static String toSegmentValue(LinkedHashSet<Integer> userTypes) {
        return TextUtils.join(",", userTypes);
    }

    private static void reportCustomUserChanged(String value) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("result", value);
        AdEventReporter2.getInstance().trackEvent("user_abtest_tag_update", params, 1);
    }

    public static void removeCustomUserType(int type) {
        updateCustomUserType(type, false);
    }

    public static void setOnUserSegmentChangedListener(OnUserSegmentChangedListener listener) {
        onUserSegmentChangedListener = listener;
    }

    /**
     * Types below 1 are ignored. Adding skips a type that is already present, blocked or not
     * enabled; removing skips a type that is absent. In those cases nothing is saved, reported or
     * notified.
     */
    private static void updateCustomUserType(int type, boolean append) {
        if (type <= 0) {
            return;
        }

        String value;
        synchronized (CUSTOM_USER_LOCK) {
            LinkedHashSet<Integer> userTypes = getCustomUserTypesLocked();
            if (append) {
                if (userTypes.contains(type)
                        || isDeleteMarkerUserTypeBlockedLocked(type)
                        || !isMarkerUserTypeEnabled(type)) {
                    return;
                }
                userTypes.add(type);
            } else if (!userTypes.remove(type)) {
                return;
            }

            value = toSegmentValue(userTypes);
            SharedPreferencesUtil.getInstance().setString(SP_KEY_CUSTOM_USER, value);
        }
        // The event and the listener callback both run after the lock is released.
        reportCustomUserChanged(value);
        notifyUserSegmentChanged(value);
    }

    /**
     * The caller must hold the lock; the list is rebuilt from scratch each time. Example: "1,-1,4"
     * adds 1, then -1 sets delete-all, clears the list and stops, so 4 is never read.
     */
    private static void updateDeleteMarkerUserTypesLocked() {
        deleteAllMarkerUserTypes = false;
        deleteMarkerUserTypes.clear();

        String value = getFirstNonEmptyCustomParamValue("delete_marker");
        if (TextUtils.isEmpty(value)) {
            return;
        }

        String[] segments = value.split(",");
        for (String segment : segments) {
            try {
                int type = Integer.parseInt(segment.trim());
                if (type == -1) {
                    deleteAllMarkerUserTypes = true;
                    deleteMarkerUserTypes.clear();
                    return;
                }
                if (type > 0) {
                    deleteMarkerUserTypes.add(type);
                }
            } catch (NumberFormatException ignored) {
                // ignore invalid segment
            }
        }
    }

    /**
     * Reads set_marker on every call, and with no value no type is enabled. Example: "1,5" enables
     * 5 but not 2; pieces that do not parse are skipped.
     */
    private static boolean isMarkerUserTypeEnabled(int type) {
        String value = getFirstNonEmptyCustomParamValue("set_marker");
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        String[] segments = value.split(",");
        for (String segment : segments) {
            try {
                if (Integer.parseInt(segment.trim()) == type) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
                // ignore invalid segment
            }
        }
        return false;
    }

    private static void notifyUserSegmentChanged(String value) {
        // The listener is read once into a local, so a concurrent setter cannot null it between
        // the check and the call.
        OnUserSegmentChangedListener listener = onUserSegmentChangedListener;
        if (listener != null) {
            listener.onUserSegmentChanged(value);
        }
    }

    public interface OnUserSegmentChangedListener {
        void onUserSegmentChanged(String userSegment);
    }

}
