package com.common.route.device;

/**
 * Route that registers this device as a test device.
 */
public interface TestDeviceUploadProvider {
    void uploadDevice();
}
