package io.bidmachine.rendering.internal.event;

import androidx.annotation.Nullable;

/**
 * The ad events of a form (the rendering engine hands it in): the video's progress events and the
 * countdown's end.
 */
public interface EventCallback {

    void onStarted();

    void onProgress(long duration, long position);

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onCompleted();

    void onPaused();

    void onResumed();

    void onSkipped();

    void onMute(@Nullable Integer containerId);

    void onUnmute(@Nullable Integer containerId);

    void onCountdownFinished();
}
