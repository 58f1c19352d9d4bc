/*
 * Static add, remove and enable hooks for AdVantaPlayAdsListener whose bodies are empty, so every
 * call does nothing.
 */
package app.util;

import com.adv.advanta.listener.AdVantaPlayAdsListener;

public final class PlayAdsListenerRegistry {

    public static void addPlayAdsListener(AdVantaPlayAdsListener listener) {
    }

    public static void removePlayAdsListener(AdVantaPlayAdsListener listener) {
    }

    public static void setPlayAdsListenerEnabled(AdVantaPlayAdsListener listener, boolean enabled) {
    }
}
