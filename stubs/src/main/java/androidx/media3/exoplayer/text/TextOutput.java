// Stand-in for Media3's TextOutput: receives the subtitle cues to show, as a group or (the old
// form) as a list.
package androidx.media3.exoplayer.text;

import androidx.media3.common.text.CueGroup;
import java.util.List;

public interface TextOutput {

    void onCues(CueGroup cueGroup);

    void onCues(List<?> cues);
}
