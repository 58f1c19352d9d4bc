/*
 * Returns a mutable copy of the long list with room for the given capacity, typed as ProtobufList.
 */
package app.util;

import com.google.protobuf.Internal;

public final class ProtobufLists {
    public static Internal.ProtobufList copyWithCapacity(Internal.LongList longList, int capacity) {
        return longList.mutableCopyWithCapacity(capacity);
    }
}
