// Stand-in for Google Mobile Ads' LoadAdError: why an ad failed to load, with the response of the
// ad server when one answered (none does here).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoadAdError extends AdError {

    @Nullable
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        this(code, message, domain, null, null);
    }

    public LoadAdError(int code, @NonNull String message, @NonNull String domain, @Nullable AdError cause,
                       @Nullable ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
