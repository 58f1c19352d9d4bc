/*
 * Implements media3 TextOutput by handing the CueGroup callback to
 * DefaultRendererCapabilitiesList.Factory.ya and the cue-list callback to CueHelper together with
 * this adapter.
 */
package app.util;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public final class TextOutputAdapter implements TextOutput {
    @Override
    public final void onCues(CueGroup cueGroup) {
        DefaultRendererCapabilitiesList.Factory.ya(cueGroup);
    }

    @Override
    public void onCues(List list) {
        CueHelper.onCues(this, list);
    }
}
