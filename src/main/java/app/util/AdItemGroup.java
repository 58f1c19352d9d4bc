/*
 * Groups a priority, an enabled flag, an expiry time, a loop flag and a list of PriceTier entries,
 * and can deep-copy that list. Every constructor leaves adItems non-null, and the two copying
 * constructors pass the list through copyItems.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class AdItemGroup {
    public int priority;
    public boolean enabled;
    public long expireTime;
    public boolean loop;
    public List<PriceTier> adItems;

    public AdItemGroup() {
        this.adItems = new ArrayList<>();
    }

    // 复制列表中的非空元素
    private List<PriceTier> copyItems(List<PriceTier> source) {
        List<PriceTier> result = new ArrayList<>();
        if (source != null) {
            for (PriceTier item : source) {
                if (item != null) {
                    // Each element is rebuilt through the PriceTier copy constructor, so the group
                    // shares no item objects with the source list. Null entries are dropped.
                    result.add(new PriceTier(item));
                }
            }
        }
        return result;
    }

    /**
     * Later changes to the caller's list, or to its PriceTier objects, do not reach this group.
     */
    public AdItemGroup(int priority, boolean enabled, long expireTime, boolean loop, List<PriceTier> adItems) {
        this.priority = priority;
        this.enabled = enabled;
        this.expireTime = expireTime;
        this.loop = loop;
        this.adItems = copyItems(adItems);
    }

    /**
     * A null source gives zero priority and expiry, false flags and an empty list.
     */
    public AdItemGroup(AdItemGroup other) {
        if (other != null) {
            this.priority = other.priority;
            this.enabled = other.enabled;
            this.expireTime = other.expireTime;
            this.loop = other.loop;
            this.adItems = copyItems(other.adItems);
        } else {
            this.adItems = new ArrayList<>();
        }
    }
}
