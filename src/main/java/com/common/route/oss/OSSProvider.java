package com.common.route.oss;

/**
 * Route to the object-storage (OSS) upload module.
 */
public interface OSSProvider {
    /**
     * Uploads the file at path as fileName under the business biz and the folder pathTag; flag is
     * handed on as the caller gives it.
     */
    void upload(String biz, String pathTag, String fileName, String path, boolean flag, OnUploadListener listener);

    interface OnUploadListener {
        void onFailed(Exception e);

        void onSuccess();
    }
}
