// Stand-in for the BidMachine SDK's ContextProvider: hands a network adapter the host's context.
package io.bidmachine;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContextProvider {

    @NonNull
    private final Context context;

    public ContextProvider(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The host's activity, or null when the context is not one.
     */
    @Nullable
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }
}
