package app.sdk.util;

import app.util.ServiceLocator;

import com.common.route.oss.OSSProvider;

/**
 * Uploads files through the OSS module; without one in the app the upload fails at once.
 */
public class OssUploader {

    public static void upload(String biz, String pathTag, String fileName, String path, boolean flag,
                              OSSProvider.OnUploadListener listener) {
        OSSProvider provider = ServiceLocator.getInstance().getProvider(OSSProvider.class);
        if (provider == null) {
            listener.onFailed(new IllegalStateException("no OSS module in the app"));
            return;
        }
        provider.upload(biz, pathTag, fileName, path, flag, listener);
    }
}
