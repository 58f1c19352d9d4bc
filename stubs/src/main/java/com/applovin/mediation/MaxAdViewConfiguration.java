// Stand-in for AppLovin MAX's MaxAdViewConfiguration: how a banner view sizes itself.
package com.applovin.mediation;

public final class MaxAdViewConfiguration {
    public enum AdaptiveType {
        NONE, ANCHORED, INLINE
    }

    /** The width in dp, or -1 for the full width. */
    final AdaptiveType adaptiveType;
    final int adaptiveWidth;

    private MaxAdViewConfiguration(Builder builder) {
        adaptiveType = builder.adaptiveType;
        adaptiveWidth = builder.adaptiveWidth;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AdaptiveType adaptiveType = AdaptiveType.NONE;
        private int adaptiveWidth = -1;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public Builder setAdaptiveWidth(int widthDp) {
            this.adaptiveWidth = widthDp;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(this);
        }
    }
}
