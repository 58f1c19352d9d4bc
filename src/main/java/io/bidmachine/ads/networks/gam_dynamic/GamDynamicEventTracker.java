/*
 * Implements AdTrackingHandler on top of a tracking base class built from an event configuration.
 * Each trackEvent call is passed on to an inherited method.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.tracking.Kr;
import io.bidmachine.tracking.LnlWh;

class GamDynamicEventTracker extends LnlWh implements AdTrackingHandler {

    GamDynamicEventTracker(@NonNull AdExtension.EventConfiguration eventConfiguration) {
        super(eventConfiguration);
    }

    @Override
    public void trackEvent(@NonNull TrackEventType eventType,
                           @NonNull AdsFormat adsFormat,
                           @NonNull Kr eventInfo,
                           @Nullable io.bidmachine.utils.Kr error) {
        // The call passes a fresh tracking object, the event type, null as the third argument, the
        // format's ads type, the error and the event info.
        IxoYF(new io.bidmachine.tracking.ykY(), eventType, null, adsFormat.getAdsType(), error, eventInfo);
    }

}
