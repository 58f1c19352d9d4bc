/*
 * getResponseHeaders ignores the DataSource it is given and returns an immutable empty map, so
 * callers never see any headers.
 */
package app.util;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DataSourceHeaders {
    @UnstableApi
    public static Map<String, List<String>> getResponseHeaders(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
