// Stand-in for Google Mobile Ads' AdInspectorError: why the ad inspector could not open.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdInspectorError extends AdError {

    public AdInspectorError(int code, @NonNull String message, @NonNull String domain) {
        super(code, message, domain);
    }
}
