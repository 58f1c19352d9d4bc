/*
 * Tracks one ad's status and reports its life to an InternalAdListener. onLoaded marks the ad
 * Loaded and announces it, onShown reports it visible, and destroy marks it Destroyed and
 * announces that once. The ad unit is kept for subclasses and callers to read.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import java.util.Map;

/**
 * One ad of a network, loaded for one waterfall ad unit. Its listener hears when it is loaded,
 * seen and destroyed.
 */
public abstract class InternalAd {

    public enum Status {
        Loading, Loaded, Showing, Destroyed
    }

    @NonNull
    private final Waterfall.Configuration.AdUnit adUnit;
    @NonNull
    private final InternalAdListener adListener;
    /**
     * Volatile so that a status set on one thread is seen on any other.
     */
    @NonNull
    private volatile Status status = Status.Loading;

    public InternalAd(@NonNull InternalConfig internalConfig,
                      @NonNull ThreadExecutor executor,
                      @NonNull AdsFormat adsFormat,
                      @NonNull Waterfall.Configuration.AdUnit adUnit,
                      @NonNull InternalAdListener adListener) {
        // Only the ad unit and the listener are kept; the config, executor and format are accepted
        // but not stored here.
        this.adUnit = adUnit;
        this.adListener = adListener;
    }

    @NonNull
    public Waterfall.Configuration.AdUnit getAdUnit() {
        return adUnit;
    }

    @NonNull
    public Map<String, Object> getCustomParamsMap() {
        return adUnit.getCustomParamsMap();
    }

    void setStatus(@NonNull Status status) {
        this.status = status;
    }

    protected void onLoaded() {
        // Status is set before the listener hears, so a destroy called from within the listener
        // sets Destroyed last and is not overwritten.
        setStatus(Status.Loaded);
        adListener.onAdLoaded(this);
    }

    public void onShown() {
        adListener.onAdVisibilityChanged(this, true);
    }

    /**
     * A second call does nothing.
     */
    public void destroy() {
        if (status != Status.Destroyed) {
            setStatus(Status.Destroyed);
            adListener.onAdDestroyed(this);
        }
    }

}
