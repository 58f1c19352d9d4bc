package com.common.route.privacy;

/**
 * Told when the user-consent (UMP) flow has finished.
 */
public interface UmpResultListener {
    void onResult();
}
