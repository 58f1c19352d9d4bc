package com.common.route.storagespace;

/**
 * Told when the storage check is over (its warning, if any, closed).
 */
public interface ICheckStorageSpaceCallback {
    void onWindowClosed();
}
