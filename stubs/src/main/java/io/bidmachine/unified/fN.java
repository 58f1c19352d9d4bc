// Stand-in for the BidMachine SDK's unified fullscreen callback (io.bidmachine.unified.fN).
package io.bidmachine.unified;

public class fN extends tzO {

    public void onAdLoaded() {
        record("loaded");
    }

    public void onAdFinished() {
        record("finished");
    }

    public void onAdClosed() {
        record("closed");
    }
}
