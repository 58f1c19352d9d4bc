// Stand-in for the BidMachine SDK's ad error (io.bidmachine.utils.Kr): the error an adapter reports to the host.
package io.bidmachine.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Kr {

    @NonNull
    private final String message;

    private Kr(@NonNull String message) {
        this.message = message;
    }

    @NonNull
    public static Kr GiI(@NonNull String message, @Nullable Throwable cause) {
        return new Kr(cause == null ? message : message + ": " + cause);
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
