package io.bidmachine.rendering.model;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A resource given as a list of URLs.
 */
public class UrlResourceSource {

    @Nullable
    private final List<String> urls;

    public UrlResourceSource(@Nullable List<String> urls) {
        this.urls = urls;
    }

    @Nullable
    public List<String> urls() {
        return urls;
    }
}
