/*
 * Puts six arguments, in order, into an array and returns ListUtils.listOf of that array.
 */
package app.util;

import java.util.List;

public final class ListFactory {

    public static List asList(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5) {
        return ListUtils.listOf(new Object[]{v0, v1, v2, v3, v4, v5});
    }
}
