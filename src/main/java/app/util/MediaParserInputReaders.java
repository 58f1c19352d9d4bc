/*
 * Casts an object to MediaParser.InputReader; a non-matching type throws ClassCastException.
 */
package app.util;

import android.media.MediaParser;

public final class MediaParserInputReaders {
    public static MediaParser.InputReader castInputReader(Object obj) {
        return (MediaParser.InputReader) obj;
    }
}
