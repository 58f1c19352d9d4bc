package app.util;

/**
 * One icon ad of the house-ad icon wall: the app it advertises, its icon's id, where it sorts
 * (ascending) and whether it installs online.
 */
public class IconItem {
    private final String iconId;
    private final String packageName;
    private final int sortIndex;
    private final boolean online;

    public IconItem(String iconId, String packageName, int sortIndex, boolean online) {
        this.iconId = iconId;
        this.packageName = packageName;
        this.sortIndex = sortIndex;
        this.online = online;
    }

    public String getIconId() {
        return iconId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        return "IconItem{" + iconId + ", " + packageName + ", " + sortIndex + (online ? ", online}" : "}");
    }
}
