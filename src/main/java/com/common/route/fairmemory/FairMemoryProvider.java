package com.common.route.fairmemory;

/**
 * Route to the memory-management module.
 */
public interface FairMemoryProvider {
    void initialize();
}
