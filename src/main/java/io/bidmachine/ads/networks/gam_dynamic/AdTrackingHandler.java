/*
 * Declares how GamDynamicEventTracker reports tracking: one call per event, carrying its type, the
 * ad format, event info and an optional error.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.TrackEventType;
import io.bidmachine.tracking.Kr;
import io.bidmachine.tracking.ya;

interface AdTrackingHandler extends ya {

    void trackEvent(@NonNull TrackEventType eventType, @NonNull AdsFormat adsFormat, @NonNull Kr eventInfo,
                    @Nullable io.bidmachine.utils.Kr error);

}
