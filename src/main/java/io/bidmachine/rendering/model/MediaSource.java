package io.bidmachine.rendering.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The media of a video element: its URLs, and whether it is streamed (an HLS or DASH manifest) or
 * delivered as a file.
 */
public final class MediaSource {

    public enum DeliveryType {
        FILE, STREAM
    }

    @NonNull
    private final List<String> urls;
    @NonNull
    private final DeliveryType deliveryType;

    private MediaSource(@NonNull List<String> urls, @NonNull DeliveryType deliveryType) {
        this.urls = urls;
        this.deliveryType = deliveryType;
    }

    /**
     * Null when there is no URL to play; the first URL decides the delivery type.
     */
    @Nullable
    public static MediaSource create(@NonNull List<String> urls) {
        if (urls.isEmpty() || TextUtils.isEmpty(urls.get(0))) {
            return null;
        }
        String path = String.valueOf(Uri.parse(urls.get(0)).getPath());
        boolean stream = path.endsWith(".m3u8") || path.endsWith(".mpd");
        return new MediaSource(urls, stream ? DeliveryType.STREAM : DeliveryType.FILE);
    }

    @NonNull
    public List<String> getUrls() {
        return urls;
    }

    @NonNull
    public DeliveryType getDeliveryType() {
        return deliveryType;
    }
}
