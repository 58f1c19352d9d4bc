package io.bidmachine.rendering.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The parameters of one ad element: its resource, its markup (adm) and its named string values.
 */
public class AdElementParams {

    @Nullable
    private final Resource resource;
    @Nullable
    private final String adm;
    @NonNull
    private final Map<String, String> values;

    public AdElementParams(@Nullable Resource resource, @Nullable String adm, @NonNull Map<String, String> values) {
        this.resource = resource;
        this.adm = adm;
        this.values = values;
    }

    @Nullable
    public Resource resource() {
        return resource;
    }

    @Nullable
    public String adm() {
        return adm;
    }

    /**
     * The named value, or an empty string when there is none.
     */
    @NonNull
    public String string(@NonNull String name) {
        String value = values.get(name);
        return value != null ? value : "";
    }

    /**
     * Where the element's content comes from, such as a UrlResourceSource.
     */
    public static final class Resource {

        @Nullable
        private final Object source;

        public Resource(@Nullable Object source) {
            this.source = source;
        }

        @Nullable
        public Object source() {
            return source;
        }
    }
}
