package app.util;

import android.content.pm.ApplicationInfo;

/**
 * The release channel's details, from the application's meta-data (chnlFlag, chnlCountry,
 * chnlAb, chnlAzb, chnl2Flag); "" for any it does not give.
 */
public class ChannelInfo {
    private static final ChannelInfo INSTANCE = new ChannelInfo();

    public static ChannelInfo getInstance() {
        return INSTANCE;
    }

    public String getChannelFlag() {
        return metaData("chnlFlag");
    }

    public String getChannelCountry() {
        return metaData("chnlCountry");
    }

    public String getChannelAb() {
        return metaData("chnlAb");
    }

    public String getChannelAzb() {
        return metaData("chnlAzb");
    }

    public String getChannel2Flag() {
        return metaData("chnl2Flag");
    }

    private static String metaData(String key) {
        ApplicationInfo info = AppInfoCache.getAppInfo(AppContextProvider.getContext());
        Object value = info == null || info.metaData == null ? null : info.metaData.get(key);
        return value == null ? "" : value.toString();
    }
}
