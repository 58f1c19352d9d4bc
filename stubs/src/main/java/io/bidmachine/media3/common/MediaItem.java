// Stand-in for BidMachine's relocated Media3 MediaItem: the media a player plays, by its Uri.
package io.bidmachine.media3.common;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class MediaItem {

    @Nullable
    public final Uri uri;

    private MediaItem(@Nullable Uri uri) {
        this.uri = uri;
    }

    public static final class Builder {

        @Nullable
        private Uri uri;

        /**
         * Sets the media's Uri.
         */
        public Builder ykY(@Nullable Uri uri) {
            this.uri = uri;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }
}
