// Stand-in for Google Mobile Ads' AdView, a banner (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

public class AdView extends BaseAdView {

    public AdView(@NonNull Context context) {
        super(context);
    }
}
