package app.util;

import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

/**
 * The cue list form of {@link TextOutput}: an output takes its cues as a CueGroup, so by default
 * it does nothing with the old list form.
 */
final class CueHelper {

    static void onCues(TextOutput output, List<?> cues) {
    }
}
