// Stand-in for Google Mobile Ads' MobileAds: starting the SDK and its ad inspector. Starting has no
// mediation adapters to start here, so it reports an empty status, on the main thread; the
// inspector has no screen here and reports itself closed at once, without an error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(@NonNull Context context, @Nullable OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(Collections::emptyMap);
            }
        });
    }

    public static void openAdInspector(@NonNull Context context, @NonNull OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdInspectorClosed(null));
    }
}
