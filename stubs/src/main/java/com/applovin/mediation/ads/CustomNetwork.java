// Part of the AppLovin MAX stand-in: the custom network MAX is set up with, which serves the ads in
// its place. No dashboard stands behind the stand-in, so the network is the system properties:
// applovin.standin.adapter, the class name of its Android adapter, with applovin.standin.network
// and applovin.standin.placement (see ServedAd); without the adapter property, or for a format the
// adapter does not serve, MAX fills the ad itself. As MAX does, it builds the adapter with the SDK
// instance for each ad, initializes each adapter class once before its first load, and hands it the
// placement, the MAX ad unit and the activity MAX last saw come to the front. An adapter that has
// not answered a load within TIMEOUT_MS fails it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

final class CustomNetwork {
    static final long TIMEOUT_MS = 10_000;
    static final MaxAdapterError TIMEOUT = new MaxAdapterError(408, "Adapter timed out");

    private static final Set<String> initialized = new HashSet<>();

    final MediationAdapterBase adapter;
    final MaxAdapterResponseParameters parameters;
    final Activity activity;

    private CustomNetwork(MediationAdapterBase adapter, String adUnitId, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
        String placement = System.getProperty("applovin.standin.placement", "");
        parameters = new MaxAdapterResponseParameters() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                return placement;
            }
        };
    }

    /** The network's adapter for an ad of the unit, or null when MAX fills the ad itself. */
    static CustomNetwork forAd(MaxAdFormat format, String adUnitId, Context context) {
        String className = System.getProperty("applovin.standin.adapter");
        if (className == null || className.isEmpty()) {
            return null;
        }
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        MediationAdapterBase adapter;
        try {
            adapter = (MediationAdapterBase) Class.forName(className).getConstructor(AppLovinSdk.class).newInstance(sdk);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("MAX cannot build the custom network's adapter " + className, e);
        }
        boolean serves = format == MaxAdFormat.BANNER ? adapter instanceof MaxAdViewAdapter
                : format == MaxAdFormat.INTERSTITIAL ? adapter instanceof MaxInterstitialAdapter
                : format == MaxAdFormat.REWARDED && adapter instanceof MaxRewardedAdapter;
        Activity activity = context instanceof Activity ? (Activity) context : sdk.getCurrentActivity();
        return serves ? new CustomNetwork(adapter, adUnitId, activity) : null;
    }

    /** Initializes the adapter's class on its first ad, then runs the load; or hands on why not. */
    void start(Runnable load, Consumer<MaxAdapterError> fail) {
        String className = adapter.getClass().getName();
        if (initialized.contains(className)) {
            load.run();
            return;
        }
        adapter.initialize(new MaxAdapterInitializationParameters() {
        }, activity, (status, message) -> {
            if (status == MediationAdapterBase.InitializationStatus.INITIALIZED_SUCCESS) {
                initialized.add(className);
                load.run();
            } else {
                fail.accept(new MaxAdapterError(MaxAdapterError.INTERNAL_ERROR.getCode(), String.valueOf(message)));
            }
        });
    }
}
