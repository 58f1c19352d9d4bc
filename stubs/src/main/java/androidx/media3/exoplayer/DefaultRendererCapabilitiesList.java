// Stand-in for Media3's DefaultRendererCapabilitiesList. Its Factory builds renderers only to ask
// what they can play, so they show no text: ya is the text output it gives them, which drops the cues.
package androidx.media3.exoplayer;

import androidx.media3.common.text.CueGroup;

public final class DefaultRendererCapabilitiesList {

    public static final class Factory {

        public static void ya(CueGroup cueGroup) {
        }
    }
}
