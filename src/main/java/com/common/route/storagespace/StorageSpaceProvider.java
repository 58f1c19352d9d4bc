package com.common.route.storagespace;

/**
 * Route to the storage-space module: it checks the free space and warns the user when it is low.
 */
public interface StorageSpaceProvider {
    void checkStorage(ICheckStorageSpaceCallback callback);
}
