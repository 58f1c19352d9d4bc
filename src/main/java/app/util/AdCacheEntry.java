/*
 * Entry contract: settable token, ad type, placement id, per-item support and byte queries,
 * clearing.
 */
package app.util;

import com.bykv.vk.openvk.sg.sg.sg.qvw.qvw;

public interface AdCacheEntry {
    String getToken();

    void setToken(String string);

    String getAdType();

    String getPlacementId();

    boolean isSupported(qvw item);

    long getBytesFor(qvw item);

    void clear();
}
