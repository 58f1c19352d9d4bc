package io.bidmachine.rendering.internal.adform;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.RenderingError;

/**
 * How an ad form reports to the rendering engine (the engine hands it in).
 */
public interface AdFormListener {

    void onAdFormRegistered(@NonNull AdForm adForm);

    void onReady(@NonNull AdForm adForm);

    void onError(@NonNull AdForm adForm, @NonNull RenderingError error);

    void onPlayerError(@NonNull AdForm adForm, @NonNull RenderingError error);
}
