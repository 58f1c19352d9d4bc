package app.util;

import com.google.android.gms.internal.ads.zznb;
import com.google.android.gms.internal.ads.zznc;

public final class CodecHelper {

    public static void applyConfig(
            zznc codec,
            zznb config
    ) {
    }

    public static void release(zznc codec) {

    }

    // True when the low three bits are 4, or when they are 3 and matchRequired is set
    public static boolean isCodecFlagMatch(int flags, boolean matchRequired) {
        // For example, flags 12 give low bits 4 and match, while 11 gives 3 and matches only if
        // required.
        int lowBits = flags & 7;
        return lowBits == 4
                || (matchRequired && lowBits == 3);
    }
}
