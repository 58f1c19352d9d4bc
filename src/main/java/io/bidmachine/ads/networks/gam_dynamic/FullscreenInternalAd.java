/*
 * Base class for fullscreen ads. Its public show wraps the subclass's doShow so that a failure
 * goes to the listener instead of being thrown. showSafely sets the status to Showing and then
 * calls doShow. A Throwable from either step is logged and then reported as onAdShowFailed with a
 * wrapped exception.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import io.bidmachine.AdsFormat;
import io.bidmachine.core.Kr;
import io.bidmachine.protobuf.Waterfall;

public abstract class FullscreenInternalAd extends InternalAd {

    public FullscreenInternalAd(@NonNull InternalConfig internalConfig,
                                @NonNull ThreadExecutor threadExecutor,
                                @NonNull AdsFormat adsFormat,
                                @NonNull Waterfall.Configuration.AdUnit adUnit,
                                @NonNull InternalAdListener adListener) {
        super(internalConfig, threadExecutor, adsFormat, adUnit, adListener);
    }

    public final void show(@NonNull Activity activity,
                           @NonNull FullscreenEventListener eventListener) {
        io.bidmachine.core.DQUe.kxJnQ(() -> showSafely(activity, eventListener));
    }

    private void showSafely(Activity activity, FullscreenEventListener eventListener) {
        try {
            // The status is set before doShow runs, and the catch block does not change it back.
            setStatus(Status.Showing);
            doShow(activity, eventListener);
        } catch (Throwable t) {
            Kr.UXou(t);
            eventListener.onAdShowFailed(io.bidmachine.utils.Kr.GiI("Exception showing InternalAd object", t));
        }
    }

    /**
     * Subclasses may throw from here; showSafely catches the Throwable and reports it through
     * eventListener.onAdShowFailed.
     */
    @UiThread
    protected abstract void doShow(@NonNull Activity activity,
                                   @NonNull FullscreenEventListener eventListener) throws Throwable;

}
