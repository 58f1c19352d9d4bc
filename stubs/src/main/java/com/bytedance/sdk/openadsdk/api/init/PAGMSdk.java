// Stand-in for the Pangle mediation SDK's entry point, PAGMSdk. No ad server stands behind it:
// init logs the settings it is given (tag "PAGMSdk") and, on the main thread, succeeds for any app
// id and fails for an empty one.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class PAGMSdk {

    public interface PAGMInitCallback {
        void success(PAGMInitSuccessModel model);

        void fail(PAGErrorModel error);
    }

    public static void init(Context context, PAGMConfig config, PAGMInitCallback callback) {
        Log.d("PAGMSdk", "init " + config.settings);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.appId)) {
                callback.fail(new PAGErrorModel(-1, "empty app id"));
            } else {
                callback.success(new PAGMInitSuccessModel());
            }
        });
    }
}
