package gson.config.bean.newconfig;

import java.util.List;

/**
 * The app config bundled with the app (assets): the app's ids and, per zone code, the rules that
 * pick the zone's rota (rotaId) and custom params by device parameters. The zones themselves are
 * found by rotaId through app.util.ConfigStore.findAdzs.
 */
public class AppConfig {

    private String appId;
    private String admobAppid;
    private List<AdzList> adzList;

    public String getAppId() {
        return appId;
    }

    public String getAdmobAppid() {
        return admobAppid;
    }

    public List<AdzList> getAdzList() {
        return adzList;
    }
}
