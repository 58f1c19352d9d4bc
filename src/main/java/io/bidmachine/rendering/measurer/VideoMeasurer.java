package io.bidmachine.rendering.measurer;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import io.bidmachine.rendering.model.RenderingError;

/**
 * Measures a video ad's viewability and media events (the rendering engine hands it in).
 */
public interface VideoMeasurer {

    void onViewCreated(@NonNull View view);

    void onViewAddedToContainer(@NonNull View view, @NonNull ViewGroup container);

    void onViewReady(@NonNull View view);

    void onShown();

    void onClicked();

    void onMediaStarted(long duration, float volume);

    void onMediaFirstQuartile();

    void onMediaMidpoint();

    void onMediaThirdQuartile();

    void onMediaCompleted();

    void onMediaPaused();

    void onMediaResumed();

    void onMediaSkipped();

    void onMediaVolumeChanged(float volume);

    void onError(@NonNull RenderingError error);

    /**
     * Finishes the measurement, then runs onDestroyed.
     */
    void destroy(@NonNull Runnable onDestroyed);
}
