// Stand-in for AppLovin MAX's MaxAppOpenAd (see FullscreenAd for what it does).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId) {
        super(MaxAdFormat.APP_OPEN, adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        listen(listener);
    }

    public void showAd() {
        show(null);
    }
}
