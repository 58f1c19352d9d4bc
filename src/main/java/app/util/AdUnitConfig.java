/*
 * Holds an ad unit id and an ad format as an immutable value. Equality and hash code use both
 * fields and tolerate nulls through Objects, so instances work as map or set keys. Only the ad
 * unit id has a getter; the format is reachable only through equality and toString.
 */
package app.util;

import java.util.Objects;

public class AdUnitConfig {
    private final String googleAdUnitId;

    private final String adFormat;

    public AdUnitConfig(String googleAdUnitId, String adFormat) {
        this.googleAdUnitId = googleAdUnitId;
        this.adFormat = adFormat;
    }

    public String getGoogleAdUnitId() { return googleAdUnitId; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdUnitConfig)) return false;
        AdUnitConfig that = (AdUnitConfig) o;
        return Objects.equals(googleAdUnitId, that.googleAdUnitId)
                && Objects.equals(adFormat, that.adFormat);
    }

    @Override
    public int hashCode() { return Objects.hash(googleAdUnitId, adFormat); }

    @Override
    public String toString() {
        return "ConfigData(google_ad_unit_id=" + googleAdUnitId + ", ad_format=" + adFormat + ")";
    }
}
