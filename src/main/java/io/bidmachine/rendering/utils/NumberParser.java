package io.bidmachine.rendering.utils;

import androidx.annotation.Nullable;

public final class NumberParser {

    /**
     * The whole number the text holds, surrounding spaces allowed; null for null or other text.
     */
    @Nullable
    public static Integer parseInt(@Nullable String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
