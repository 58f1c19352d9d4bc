// Part of the Google Mobile Ads stand-in, its mediation: the custom event that an ad unit's
// mediation setup names, which serves the unit's ads in Google's place. No ad server stands behind
// the stand-in, so a unit's custom event is the system property PROPERTY_PREFIX + the ad unit id,
// set to "<adapter class name>:<parameter>"; a unit without one is served by Google's own network.
// As the SDK does, it builds the adapter class through its no-argument constructor for each ad
// request, initializes an Adapter once, with the parameter as its configuration, before its first
// load, and hands the adapter the parameter ("parameter" among the server parameters of an
// Adapter) and the extras the app's request carries for the adapter's class. Each load of a
// mediated ad waits TIMEOUT_MS for the adapter's answer, then fails.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public final class CustomEventSetup {
    public static final String PROPERTY_PREFIX = "admob.standin.customevent.";
    public static final long TIMEOUT_MS = 10_000;
    public static final AdError TIMEOUT = new AdError(3, "Mediation adapter timed out.", "com.google.android.gms.ads");

    private static final Set<String> initialized = new HashSet<>();

    private final String className;
    private final String parameter;

    private CustomEventSetup(String className, String parameter) {
        this.className = className;
        this.parameter = parameter;
    }

    /** The custom event that serves the unit, or null when Google's own network does. */
    @Nullable
    public static CustomEventSetup forAdUnit(@NonNull String adUnitId) {
        String setup = System.getProperty(PROPERTY_PREFIX + adUnitId);
        if (setup == null) {
            return null;
        }
        int colon = setup.indexOf(':');
        return colon < 0 ? new CustomEventSetup(setup, "") : new CustomEventSetup(setup.substring(0, colon), setup.substring(colon + 1));
    }

    @NonNull
    public String getParameter() {
        return parameter;
    }

    @NonNull
    public Bundle getServerParameters() {
        Bundle parameters = new Bundle();
        parameters.putString("parameter", parameter);
        return parameters;
    }

    /** The extras of an Adapter: those the request carries for its class, else none. */
    @NonNull
    public Bundle getMediationExtras(@NonNull AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(classOf());
        return extras != null ? extras : new Bundle();
    }

    /** The extras of a legacy custom event, null when the request carries none for its class. */
    @Nullable
    public Bundle getCustomEventExtras(@NonNull AdRequest request) {
        return request.getCustomEventExtrasBundle(classOf());
    }

    /** The answer of an ad this custom event served. */
    @NonNull
    public ResponseInfo getResponseInfo() {
        return ResponseInfo.mediatedBy(className, getServerParameters());
    }

    /**
     * Builds the adapter, initializes it if it is an Adapter not yet initialized, and hands it on;
     * or hands on why there is none.
     */
    public void start(@NonNull Context context, @NonNull Consumer<Object> onAdapter, @NonNull Consumer<AdError> onError) {
        Object adapter;
        try {
            adapter = classOf().getConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            onError.accept(new AdError(0, "Could not instantiate mediation adapter: " + className, "com.google.android.gms.ads"));
            return;
        }
        if (!(adapter instanceof Adapter) || initialized.contains(className)) {
            onAdapter.accept(adapter);
            return;
        }
        ((Adapter) adapter).initialize(context, new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                initialized.add(className);
                onAdapter.accept(adapter);
            }

            @Override
            public void onInitializationFailed(@NonNull String error) {
                onError.accept(new AdError(0, error, "com.google.android.gms.ads"));
            }
        }, Collections.singletonList(new MediationConfiguration(getServerParameters())));
    }

    private Class<?> classOf() {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no mediation adapter class " + className, e);
        }
    }
}
