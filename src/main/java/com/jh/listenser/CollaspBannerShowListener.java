package com.jh.listenser;

/**
 * Told once the collapsible banner (BANNER2) has had its show attempt, so the normal banner can
 * take its place.
 */
public interface CollaspBannerShowListener {
    void onCollaspBannerResult();
}
