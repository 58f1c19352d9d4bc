package app.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Read-only lists of the given items, in order (ListHelper, ListFactory).
 */
final class ListUtils {

    static List<Object> asList(Object[] items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }

    static List<Object> listOf(Object[] items) {
        return asList(items);
    }
}
