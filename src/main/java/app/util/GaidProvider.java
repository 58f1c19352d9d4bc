package app.util;

/**
 * The Google advertising id. The Play services' advertising-id client is not part of this build,
 * so there is none: "".
 */
public class GaidProvider {
    private static final GaidProvider INSTANCE = new GaidProvider();

    public static GaidProvider getInstance() {
        return INSTANCE;
    }

    public String getGaid() {
        return "";
    }
}
