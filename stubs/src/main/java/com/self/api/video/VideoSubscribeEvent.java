// Stand-in for the house-ad SDK's video event: what its player activity posts on the SDK's event
// bus (app.util.EventBusProvider) while it shows a video ad.
package com.self.api.video;

public enum VideoSubscribeEvent {
    ON_AD_SHOW,
    ON_AD_SHOW_FAILURE,
    ON_AD_PLAY,
    PLAY_CHALLENGE_STARTED,
    PLAY_ENDCARD_SHOWN_WIN,
    PLAY_ENDCARD_SHOWN_LOS,
    ON_AD_DESTROY,
    clickEvent,
    closeEvent,
    completeEvent
}
