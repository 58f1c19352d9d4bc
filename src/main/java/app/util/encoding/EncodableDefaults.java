package app.util.encoding;

import com.vallania.sdk.video.exo.h1;
import com.vallania.sdk.video.exo.m0;
import com.vallania.sdk.video.guava.Encodable;

/**
 * What a metadata entry gives unless it says otherwise: it adds nothing to the metadata builder and
 * wraps no other format and no bytes.
 */
public final class EncodableDefaults {

    public static void applyTo(Encodable entry, h1 model) {
    }

    public static m0 toModel(Encodable entry) {
        return null;
    }

    public static byte[] toBytes(Encodable entry) {
        return null;
    }
}
