package io.bidmachine.util;

import androidx.annotation.Nullable;

/**
 * A value known by a key (findByKey looks values up by it).
 */
public interface KeyedValue {

    @Nullable
    String getKey();
}
