package gson.config.bean.local;

import gson.config.bean.newconfig.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ad config as the config server sends it and as it is stored on the device: the app's
 * ids and switches plus one Adzs per zone.
 */
public class AdzConfig {

    private String appId;
    private String admobAppid;
    private int checkMedia;
    private String adsUpMoreDtl = "0";
    private String cfgVer = "";
    private String storeUrl = "";
    private String category = "";
    private List<Adzs> adzs = new ArrayList<>();

    public AdzConfig() {
    }

    /**
     * Starts a config from the bundled app config's ids; the matched zones are appended to
     * getAdzs() by the loader.
     */
    public AdzConfig(AppConfig appConfig) {
        this.appId = appConfig.getAppId();
        this.admobAppid = appConfig.getAdmobAppid();
    }

    public String getAppId() {
        return appId;
    }

    public String getAdmobAppid() {
        return admobAppid;
    }

    public int getCheckMedia() {
        return checkMedia;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getCategory() {
        return category;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}
