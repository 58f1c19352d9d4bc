// Stand-in for the house-ad SDK's ad data: the fields of one ad as its server sent them, by name
// (videoUrl, playResUrl, videoDuration, clickBtnRedirectStore, clickBtnDelay, adType, iconUrl,
// cards, and those the player reads by name).
package com.self.api.base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdData {
    private final Map<String, Object> fields;

    public AdData(Map<String, Object> fields) {
        this.fields = new HashMap<>(fields);
    }

    public Object get(String name) {
        return fields.get(name);
    }

    public String getVideoUrl() {
        return text("videoUrl");
    }

    public String getPlayResUrl() {
        return text("playResUrl");
    }

    public int getVideoDuration() {
        return number("videoDuration");
    }

    public int getClickBtnRedirectStore() {
        return number("clickBtnRedirectStore");
    }

    public int getClickBtnDelay() {
        return number("clickBtnDelay");
    }

    public String getAdType() {
        return text("adType");
    }

    public String getIconUrl() {
        return text("iconUrl");
    }

    public List<?> getCards() {
        return (List<?>) fields.get("cards");
    }

    private String text(String name) {
        Object value = fields.get(name);
        return value == null ? "" : value.toString();
    }

    private int number(String name) {
        Object value = fields.get(name);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
