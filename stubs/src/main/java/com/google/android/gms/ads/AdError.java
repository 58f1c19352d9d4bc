// Stand-in for Google Mobile Ads' AdError: why an ad failed.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Unlike the SDK's AdError, toString here omits code, message and domain.
 */
public class AdError {

    private final int code;
    @NonNull
    private final String message;
    @NonNull
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    public String getDomain() {
        return domain;
    }
}
