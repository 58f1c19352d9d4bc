// Stand-in for Google Mobile Ads' AdValue: the revenue a paid event reports. The stand-in has no ad
// server: the only paid events it sends are a native ad's, of the value a setting gives (see AdLoader);
// a value is made only from what its maker is given.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdValue {

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, @NonNull String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    @NonNull
    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
