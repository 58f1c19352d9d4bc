package com.jh.config;

import java.util.List;

/**
 * Banner zone (zone type 0). bannerType: 0 BANNER, 1 BANNER2 (collapsible), 2 BANNER3, 9 other.
 */
public class DAUBannerConfig extends DAUAdzBaseConfig {

    public int bannerType;
    public int interOtherItst;
    public int banShowInterTime;
    public int closeBtn;
    /** Refresh interval in seconds. */
    public double banRefreshTime;
    public List<String> ecpmBannerList;
    public int banCloseTime;
    public double bidAdvanceTime;

    public DAUBannerConfig() {
    }

    public DAUBannerConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
