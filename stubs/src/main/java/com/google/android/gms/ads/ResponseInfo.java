// Stand-in for Google Mobile Ads' ResponseInfo: which adapter served an ad and what each adapter of
// the mediation chain answered. With no ad server here, the only adapter is Google's own, serving
// the ad unit that was asked for, or the custom event the unit's mediation names (see
// mediation.CustomEventSetup); each served ad gets its own response id.
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class ResponseInfo {

    private final String responseId;
    private final AdapterResponseInfo loadedAdapterResponseInfo;

    private ResponseInfo(String responseId, AdapterResponseInfo loadedAdapterResponseInfo) {
        this.responseId = responseId;
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    /**
     * The response for an ad that Google's own adapter served for adUnitId (its server
     * parameters name the unit under "pubid").
     */
    @NonNull
    public static ResponseInfo servedBy(@NonNull String adUnitId) {
        Bundle credentials = new Bundle();
        credentials.putString("pubid", adUnitId);
        return new ResponseInfo(UUID.randomUUID().toString(),
                new AdapterResponseInfo(AdMobAdapter.class.getName(), credentials, null));
    }

    /** The response for an ad that a mediation adapter served with these server parameters. */
    @NonNull
    public static ResponseInfo mediatedBy(@NonNull String adapterClassName, @NonNull Bundle credentials) {
        return new ResponseInfo(UUID.randomUUID().toString(), new AdapterResponseInfo(adapterClassName, credentials, null));
    }

    @Nullable
    public String getResponseId() {
        return responseId;
    }

    @Nullable
    public String getMediationAdapterClassName() {
        return loadedAdapterResponseInfo.getAdapterClassName();
    }

    @Nullable
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    @NonNull
    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.singletonList(loadedAdapterResponseInfo);
    }
}
