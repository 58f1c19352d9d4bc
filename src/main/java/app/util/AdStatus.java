package app.util;

/**
 * What a house ad reports to its listener: the request's result, show, play, the play challenge
 * and its end card (won or lost), a click and completion.
 */
public enum AdStatus {
    RequestSuccess,
    RequestFail,
    ShowAPI,
    ON_AD_PLAY,
    PLAY_CHALLENGE_STARTED,
    PLAY_ENDCARD_SHOWN_WIN,
    PLAY_ENDCARD_SHOWN_LOS,
    ClickAPI,
    Complete
}
