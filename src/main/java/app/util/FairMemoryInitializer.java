/*
 * Fetches the FairMemoryProvider from ServiceLocator and calls initialize() on it; when
 * getProvider returns null, nothing happens.
 */
package app.util;

import com.common.route.fairmemory.FairMemoryProvider;

public class FairMemoryInitializer {

    /**
     * 初始化 FairMemory，如果 Provider 未注册则安全跳过。
     */
    public static void initFairMemory() {
        FairMemoryProvider fairMemoryProvider = ServiceLocator.getInstance().getProvider(FairMemoryProvider.class);
        if (fairMemoryProvider != null) {
            fairMemoryProvider.initialize();
        }
    }
}
