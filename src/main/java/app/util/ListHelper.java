/*
 * Wraps exactly four objects, nulls included, into an array and passes it to ListUtils.asList.
 */
package app.util;

import java.util.List;

public final class ListHelper {
    public static List listOf(Object key1, Object key2, Object key3, Object key4) {
        return ListUtils.asList(new Object[]{key1, key2, key3, key4});
    }
}
