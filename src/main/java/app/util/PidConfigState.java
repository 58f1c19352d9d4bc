/*
 * Holds a pid, a config version that defaults to "0" and a list of icon items. equals() and
 * hashCode() use only cfgVer and iconItems, so states that differ only in pid compare equal. The
 * default list is synchronized, but setIconItems() stores the caller's list as given, and
 * getIconItems() returns the stored list itself.
 */
package app.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PidConfigState {
    private String pid = "";
    private String cfgVer = "0";
    private List<IconItem> iconItems = Collections.synchronizedList(new ArrayList<>());

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public void setIconItems(List<IconItem> iconItems) {
        this.iconItems = iconItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PidConfigState that = (PidConfigState) o;
        // pid is left out here and in hashCode().
        return Objects.equals(cfgVer, that.cfgVer) && Objects.equals(iconItems, that.iconItems);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cfgVer, iconItems);
    }

    public String getPid() {
        return pid;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("pid: %s, cfgVer: %s, iconItems: %s", pid, cfgVer, iconItems);
    }

    public void setCfgVer(String cfgVer) {
        this.cfgVer = cfgVer;
    }

    public List<IconItem> getIconItems() {
        return iconItems;
    }
}
