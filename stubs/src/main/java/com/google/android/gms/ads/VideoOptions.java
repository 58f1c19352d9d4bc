// Stand-in for Google Mobile Ads' VideoOptions: how an ad's video plays. The stand-in serves no
// video, so the options are taken and not used.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
