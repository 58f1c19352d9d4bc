/*
 * Runs a storage-space check through the StorageSpaceProvider from ServiceLocator. When no
 * provider is returned, it calls the callback's onWindowClosed() directly, so the caller still
 * hears back.
 */
package app.util;

import com.common.route.storagespace.ICheckStorageSpaceCallback;
import com.common.route.storagespace.StorageSpaceProvider;

public class StorageSpaceCheck {

    /**
     * <p>检查存储空间是否充足的方法。</p>
     * <p>Provider 未注册时直接回调 onWindowClosed()。</p>
     * @param callback 检查存储空间的回调
     */
    public static void checkStorageSpace(ICheckStorageSpaceCallback callback) {
        StorageSpaceProvider spaceCheckProvider = ServiceLocator.getInstance().getProvider(StorageSpaceProvider.class);
        if (spaceCheckProvider != null) {
            spaceCheckProvider.checkStorage(callback);
        } else {
            callback.onWindowClosed();
        }
    }
}
