/*
 * Static facade over a VoiceControlProvider looked up through ServiceLocator on first use. Each
 * method fetches the provider, forwards the call when one exists, and otherwise returns a
 * fallback: false for start and stop, 0 for the decibel level, -1 for mic support, and nothing for
 * the permission calls.
 */
package app.util;

import com.common.route.voicecontrol.VoiceControlProvider;

public class VoiceControlHelper {
    /**
     * Cached after the first non-null lookup; while it remains null, every call repeats the
     * ServiceLocator lookup.
     */
    private static VoiceControlProvider provider;

    public static boolean startAudioDecibel() {
        VoiceControlProvider voiceControlProvider = getProvider();
        // The && short-circuits, so the provider is called only when it exists.
        return voiceControlProvider != null && voiceControlProvider.startGetAudioDecibelStatic();
    }

    public static boolean stopAudioDecibel() {
        VoiceControlProvider voiceControlProvider = getProvider();
        return voiceControlProvider != null && voiceControlProvider.stopGetAudioDecibelStatic();
    }

    public static int getAudioDecibel() {
        VoiceControlProvider voiceControlProvider = getProvider();
        if (voiceControlProvider != null) {
            return voiceControlProvider.getAudioDecibelStatic();
        }
        // A missing provider reads as 0, the same value a provider could report.
        return 0;
    }

    public static void requestMicPermission() {
        VoiceControlProvider voiceControlProvider = getProvider();
        if (voiceControlProvider != null) {
            voiceControlProvider.requestRecordAudioPermission();
        }
    }

    /**
     * Passes the permission-result arguments through unchanged; with no provider, they are
     * dropped.
     */
    public static void forwardPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        VoiceControlProvider voiceControlProvider = getProvider();
        if (voiceControlProvider != null) {
            voiceControlProvider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static int getMicSupportStatus() {
        VoiceControlProvider voiceControlProvider = getProvider();
        if (voiceControlProvider != null) {
            return voiceControlProvider.getMicSupportStatus();
        }
        // -1 is the fallback status when no provider is found.
        return -1;
    }

    private static VoiceControlProvider getProvider() {
        if (provider == null) {
            provider = ServiceLocator.getInstance().getProvider(VoiceControlProvider.class);
        }
        return provider;
    }
}
