/*
 * emptyMap ignores its argument and returns the shared immutable empty map.
 */
package app.util;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapProvider {

    public static Map emptyMap(com.vallania.sdk.video.guava.d6 source) {
        return Collections.emptyMap();
    }
}
