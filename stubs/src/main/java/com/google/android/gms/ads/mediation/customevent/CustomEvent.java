// Stand-in for Google Mobile Ads' legacy CustomEvent: a custom event adapter follows the life of the
// ad view it serves.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
    void onDestroy();

    void onPause();

    void onResume();
}
