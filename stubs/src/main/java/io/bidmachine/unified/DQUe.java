// Stand-in for the BidMachine SDK's unified banner callback (io.bidmachine.unified.DQUe): the host
// keeps the loaded banner's view to place it.
package io.bidmachine.unified;

import android.view.View;

import androidx.annotation.Nullable;

import io.bidmachine.core.VisibilitySource;

public class DQUe extends tzO {

    @Nullable
    private View view;

    public void setVisibilitySource(VisibilitySource source) {
        record("visibilitySource: " + source);
    }

    public void onAdLoaded(@Nullable View view) {
        this.view = view;
        record("loaded");
    }

    @Nullable
    public View getView() {
        return view;
    }
}
