// Stand-in for AppLovin MAX's MediationAdapterBase: the base of a custom network adapter, which MAX
// builds with its SDK instance and initializes before it asks for ads.
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase {

    public enum InitializationStatus {
        INITIALIZED_SUCCESS, INITIALIZED_FAILURE
    }

    public interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    private final AppLovinSdk sdk;

    protected MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public abstract String getSdkVersion();

    public abstract String getAdapterVersion();

    public abstract void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener);

    public abstract void onDestroy();

    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /** The reward the ad unit grants; MAX's ad units here carry no label or amount. */
    protected MaxReward getReward() {
        return new MaxReward() {
        };
    }
}
