// Stand-in for the BidMachine SDK's unified ad callback (io.bidmachine.unified.tzO): the host's end
// of an adapter's events; the host records each event in order.
package io.bidmachine.unified;

import androidx.annotation.NonNull;

import io.bidmachine.utils.Kr;

import java.util.ArrayList;
import java.util.List;

public class tzO {

    private final List<String> events = new ArrayList<>();

    @NonNull
    public List<String> getEvents() {
        return events;
    }

    protected void record(@NonNull String event) {
        events.add(event);
    }

    public void Kr() {
        record("adLoaded");
    }

    public void onAdClicked() {
        record("clicked");
    }

    public void onAdShown() {
        record("shown");
    }

    public void rmTWr(@NonNull Kr error) {
        record("adUnitReady: " + error);
    }

    public void ya(@NonNull Kr error) {
        record("failed: " + error);
    }
}
