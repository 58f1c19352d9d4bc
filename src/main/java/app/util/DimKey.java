/*
 * Immutable key pairing a platform and an ad type, usable in hash maps, with toKey and fromString
 * converting to and from "plat_type" text.
 */
package app.util;

/**
 * 由广告平台与广告类型组成的维度键，提供 equals / hashCode / toString / 静态解析方法。
 */
public final class DimKey {
    public final int adzPlat;
    public final int adzType;

    public DimKey(int adzPlat, int adzType) {
        this.adzPlat = adzPlat;
        this.adzType = adzType;
    }

    /**
     * 将 "adzPlat_adzType" 格式的字符串解析为 DimKey；解析失败返回 null。
     */
    public static DimKey fromString(String key) {
        if (key == null) {
            return null;
        }

        int splitIndex = key.indexOf('_');
        // Requires exactly one underscore with text on both sides: "3_5" passes, while "_5", "3_",
        // "35" and "3_5_1" give null.
        if (splitIndex <= 0 || splitIndex >= key.length() - 1 || splitIndex != key.lastIndexOf('_')) {
            return null;
        }

        try {
            // parseInt accepts a sign, so "-3_5" gives adzPlat -3.
            int adzPlat = Integer.parseInt(key.substring(0, splitIndex));
            int adzType = Integer.parseInt(key.substring(splitIndex + 1));
            return new DimKey(adzPlat, adzType);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DimKey)) {
            return false;
        }
        DimKey other = (DimKey) obj;
        return adzPlat == other.adzPlat && adzType == other.adzType;
    }

    @Override
    public int hashCode() {
        // Equal keys hash alike; (1,2) gives 33, the same as (0,33).
        return 31 * adzPlat + adzType;
    }

    @Override
    public String toString() {
        return "DimKey{adzPlat=" + adzPlat + ", adzType=" + adzType + '}';
    }

    /**
     * 生成 "adzPlat_adzType" 格式的字符串。
     */
    public String toKey() {
        return adzPlat + "_" + adzType;
    }
}
