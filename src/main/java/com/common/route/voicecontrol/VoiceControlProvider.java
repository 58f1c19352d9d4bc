package com.common.route.voicecontrol;

/**
 * The route to the voice control module (microphone loudness for games), registered in
 * app.util.ServiceLocator by the module that supplies it.
 */
public interface VoiceControlProvider {
    boolean startGetAudioDecibelStatic();

    boolean stopGetAudioDecibelStatic();

    int getAudioDecibelStatic();

    void requestRecordAudioPermission();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    int getMicSupportStatus();
}
