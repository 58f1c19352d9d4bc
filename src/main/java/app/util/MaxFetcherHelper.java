/*
 * Lazily created singleton that forwards ad registration, creative-info writes and report-thread
 * tasks to a MaxFetcherUtilProvider obtained through ServiceLocator. When no provider is
 * available, registration and info writes are skipped without error, and tasks still run, but on
 * the caller's thread.
 */
package app.util;

import androidx.annotation.Nullable;

import com.common.route.ads.maxfetcherutil.MaxFetcherUtilProvider;

import java.util.HashMap;

public class MaxFetcherHelper {
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MaxFetcherHelper instance;
    /**
     * Looked up once when the singleton is built; because the field is final, a null result stays
     * null for the life of the instance.
     */
    private final MaxFetcherUtilProvider provider = ServiceLocator.getInstance().getProvider(MaxFetcherUtilProvider.class);

    private MaxFetcherHelper() {
    }

    public static MaxFetcherHelper getInstance() {
        if (instance == null) {
            synchronized (MaxFetcherHelper.class) {
                if (instance == null) {
                    instance = new MaxFetcherHelper();
                }
            }
        }
        return instance;
    }

    public void registerAd(@Nullable Object ad) {
        MaxFetcherUtilProvider provider = this.provider;
        if (provider != null) {
            provider.registerMaxAd(ad);
        }
    }

    public void runOnReportThread(Runnable task, long delayMs, int typeOffset) {
        if (task == null) {
            return;
        }
        MaxFetcherUtilProvider provider = this.provider;
        if (provider != null) {
            provider.runOnCreativeReportThread(task, delayMs, typeOffset);
        } else {
            // Without a provider, delayMs and typeOffset are ignored and the task runs at once,
            // synchronously.
            task.run();
        }
    }

    public void putCreativeInfo(HashMap<String, Object> creativeInfo, String key, int value) {
        MaxFetcherUtilProvider provider = this.provider;
        if (provider != null) {
            provider.putExtraCreativeInfo(creativeInfo, key, value);
        }
    }
}
