package io.bidmachine.rendering;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.MediaSource;
import io.bidmachine.rendering.model.RenderingError;

/**
 * Gets an ad's media ready to play (the rendering engine hands it in): reports the Uri to play or
 * an error.
 */
public interface AdRepository {

    void load(@NonNull MediaSource source, @NonNull String adId, @NonNull LoadCallback callback);

    interface LoadCallback {

        void onSuccess(@NonNull Object uri);

        void onError(@NonNull RenderingError error);
    }
}
