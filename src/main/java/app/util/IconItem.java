package app.util;

/**
 * One icon ad of the house-ad icon wall.
 */
public class IconItem {
    private String iconId;
    private String packageName;
    private boolean online;
    private int sortIndex;

    public String getIconId() {
        return iconId;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isOnline() {
        return online;
    }

    public int getSortIndex() {
        return sortIndex;
    }
}
