// Stand-in for the BidMachine SDK's event tracker (io.bidmachine.tracking.LnlWh): the host sends an
// ad event to its tracking servers; there are none here, so the event is only logged.
package io.bidmachine.tracking;

import android.util.Log;

import androidx.annotation.Nullable;

import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.AdExtension;

public class LnlWh {

    public LnlWh(AdExtension.EventConfiguration eventConfiguration) {
    }

    protected void IxoYF(ykY request, TrackEventType eventType, @Nullable Object target, String adsType,
                         @Nullable io.bidmachine.utils.Kr error, Kr eventInfo) {
        Log.d("BidMachine", "track " + eventType + " " + adsType + (error != null ? " " + error : ""));
    }
}
