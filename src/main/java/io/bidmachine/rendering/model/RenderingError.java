package io.bidmachine.rendering.model;

import androidx.annotation.NonNull;

/**
 * An error of an ad form or its player (AdError in the Kotlin forms).
 */
public class RenderingError {

    @NonNull
    private final String message;

    public RenderingError(@NonNull String message) {
        this.message = message;
    }

    @NonNull
    public static RenderingError from(@NonNull Throwable throwable) {
        return new RenderingError(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return message;
    }
}
