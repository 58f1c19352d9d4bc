package app.util;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUBiddingConfig;
import com.jh.controllers.BaseAdController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One bidding platform's price tiers for ExploreBidManager: the slot's bidding entries of that
 * platform (tier ids such as 99801 and 99802 belong to platform 998), ordered by floor price.
 * A round asks one tier; a fill steps up, a miss steps down, and the tiers known to fill and to
 * miss close in on the platform's price, so each exploration ends. Beyond the top tier a custom
 * explore asks a free tier at a floor above the best cached price.
 */
public class CustomBidConfig {
    private final int platformType;
    private final List<DAUBiddingConfig> tiers = new ArrayList<>();
    /** The tier asked last. */
    private int level = -1;
    /** Highest tier known to fill, lowest known to miss, in this exploration. */
    private int filledLevel = -1;
    private int missedLevel;
    private boolean customExplore;

    private CustomBidConfig(int platformType) {
        this.platformType = platformType;
    }

    /**
     * The slot's bidding entries grouped by platform (an id from 1000 up counts as id / 100).
     */
    public static Map<Integer, CustomBidConfig> fromConfigs(List<DAUBiddingConfig> configs) {
        Map<Integer, CustomBidConfig> managers = new HashMap<>();
        for (DAUBiddingConfig config : configs) {
            int type = config.platformId >= 1000 ? config.platformId / 100 : config.platformId;
            CustomBidConfig manager = managers.get(type);
            if (manager == null) {
                manager = new CustomBidConfig(type);
                managers.put(type, manager);
            }
            manager.tiers.add(config);
        }
        for (CustomBidConfig manager : managers.values()) {
            Collections.sort(manager.tiers, new Comparator<DAUBiddingConfig>() {
                @Override
                public int compare(DAUBiddingConfig a, DAUBiddingConfig b) {
                    return Double.compare(a.floorPrice, b.floorPrice);
                }
            });
            manager.missedLevel = manager.tiers.size();
        }
        return managers;
    }

    public int getPlatformType() {
        return platformType;
    }

    /**
     * Starts an exploration at basePrice: the highest tier whose floor is not above it, else the
     * lowest.
     */
    public List<DAUBiddingConfig> getConfigs(double basePrice) {
        filledLevel = -1;
        missedLevel = tiers.size();
        customExplore = false;
        if (tiers.isEmpty()) {
            return new ArrayList<>();
        }
        level = 0;
        for (int i = 0; i < tiers.size(); i++) {
            if (tiers.get(i).floorPrice <= basePrice) {
                level = i;
            }
        }
        return tierAt(level);
    }

    /**
     * True when a fill at this config price reached the tier asked.
     */
    public boolean shouldExploreUp(double configPrice) {
        return level >= 0 && configPrice >= tiers.get(level).floorPrice;
    }

    /**
     * The tier asked filled: the next one up, if it is not known to miss.
     */
    public List<DAUBiddingConfig> getUpConfigs() {
        filledLevel = Math.max(filledLevel, level);
        if (reachedTopPrice()) {
            return new ArrayList<>();
        }
        level++;
        return tierAt(level);
    }

    /**
     * The tier asked missed: the next one down, unless it is known to fill or already cached.
     */
    public List<DAUBiddingConfig> getDownConfigs(ConcurrentHashMap<Integer, DAUAdsAdapter> cached) {
        missedLevel = Math.min(missedLevel, level);
        if (reachedBottomPrice() || cached.containsKey(tiers.get(level - 1).platformId)) {
            return new ArrayList<>();
        }
        level--;
        return tierAt(level);
    }

    public boolean reachedTopPrice() {
        return level + 1 >= missedLevel;
    }

    public boolean reachedBottomPrice() {
        return level - 1 <= filledLevel;
    }

    /**
     * Custom explore needs a tier whose entry it can ask at a new floor.
     */
    public boolean isCustomExploreEnabled() {
        return !tiers.isEmpty();
    }

    public void markCustomExplore() {
        customExplore = true;
    }

    /**
     * True once this exploration went on past the tiers with custom floors.
     */
    public boolean isCustomSucceeded() {
        return customExplore;
    }

    /**
     * The highest tier that is neither cached, requesting nor held back by the controller's
     * request limits, to be asked at a custom floor; null when every tier is busy.
     */
    public DAUBiddingConfig createCustomConfig(ConcurrentHashMap<Integer, DAUAdsAdapter> cached,
                                               ConcurrentHashMap<Integer, DAUAdsAdapter> requesting,
                                               BaseAdController limiter) {
        for (int i = tiers.size() - 1; i >= 0; i--) {
            DAUBiddingConfig tier = tiers.get(i);
            if (!cached.containsKey(tier.platformId) && !requesting.containsKey(tier.platformId)
                    && !limiter.requestLimit(tier)) {
                return tier;
            }
        }
        return null;
    }

    public FloorConfig createFloorConfig(double basePrice, double floorPrice) {
        return new FloorConfig(basePrice, floorPrice);
    }

    private List<DAUBiddingConfig> tierAt(int index) {
        List<DAUBiddingConfig> list = new ArrayList<>();
        list.add(tiers.get(index));
        return list;
    }

    /**
     * A custom explore's floor: the price it starts from and the floor asked above it.
     */
    public static class FloorConfig {
        private final double basePrice;
        private final double floorPrice;

        FloorConfig(double basePrice, double floorPrice) {
            this.basePrice = basePrice;
            this.floorPrice = floorPrice;
        }

        public double getBasePrice() {
            return basePrice;
        }

        public double getFloorPrice() {
            return floorPrice;
        }
    }
}
