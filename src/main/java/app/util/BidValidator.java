package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BidValidator {

    /**
     * Checks that the group is enabled, looping, of a supported type, has a positive
     * expire time and a valid price chain.
     */
    public static boolean isEligible(AdItemGroup result) {
        if (result == null) {
            return false;
        }
        // The group needs both enabled and loop set.
        if (!result.enabled || !result.loop) {
            return false;
        }
        if (!AdTypes.isSupportedType(result.priority)) {
            return false;
        }
        if (result.expireTime <= 0) {
            return false;
        }
        return isUniformPriceChain(result.adItems);
    }

    /**
     * Check if bid list has uniform price chain (continuous, no gaps/overlaps)
     */
    public static boolean isUniformPriceChain(List<PriceTier> bids) {
        // A null or empty tier list never forms a chain.
        if (bids == null || bids.isEmpty()) {
            return false;
        }

        // Any invalid entry makes the whole chain invalid
        List<PriceTier> validBids = new ArrayList<>();
        for (PriceTier bid : bids) {
            if (isValidEntry(bid)) {
                validBids.add(bid);
            } else {
                // A null tier or one with a non-positive price rejects the whole list.
                return false;
            }
        }

        // Sort by min price (null treated as lowest)
        Collections.sort(validBids, new Comparator<PriceTier>() {
            @Override
            public int compare(PriceTier a, PriceTier b) {
                if (a.minPrice == null && b.minPrice == null) {
                    return 0;
                }
                if (a.minPrice == null) {
                    return -1; // null is lowest
                }
                if (b.minPrice == null) {
                    return 1; // null is lowest
                }
                return Double.compare(a.minPrice, b.minPrice);
            }
        });

        // First entry must have min = null (no lower bound)
        PriceTier first = validBids.get(0);
        // A single tier with both bounds null is a complete chain.
        if (first.minPrice != null) {
            return false;
        }

        // Check continuous chain: max[i - 1] == min[i]
        for (int i = 1; i < validBids.size(); i++) {
            PriceTier prev = validBids.get(i - 1);
            PriceTier curr = validBids.get(i);

            // prev.max must equal curr.min (both non-null)
            if (prev.maxPrice == null || curr.minPrice == null) {
                return false;
            }
            // The match is exact, so 5.0 and 5.000001 do not join.
            if (Double.compare(prev.maxPrice, curr.minPrice) != 0) {
                return false;
            }
        }

        // Last entry must have max = null (no upper bound)
        PriceTier last = validBids.get(validBids.size() - 1);
        if (last.maxPrice != null) {
            return false;
        }

        return true;
    }

    /**
     * Check if an entry is valid for price chain
     */
    private static boolean isValidEntry(PriceTier entry) {
        if (entry == null) {
            return false;
        }

        // Invalid price
        if (entry.price <= 0) {
            return false;
        }

        // If both min and max are not null, min must be < max
        if (entry.minPrice != null && entry.maxPrice != null) {
            // Written as a negated less-than so equal bounds like 5 to 5, or any NaN bound, are
            // rejected.
            if (!(entry.minPrice.doubleValue() < entry.maxPrice.doubleValue())) {
                return false;
            }
        }

        return true;
    }
}
