package app.sdk.util;

import app.util.EventUploader;

/**
 * After an ANR is reported: the system may end the app at any moment, so the report events
 * waiting for their batch are sent now.
 */
public class AnrHandler {

    public static void handle() {
        EventUploader.onReportFinished();
    }
}
