/*
 * Offers a static bindListener method that takes one ad listener argument.
 */
package app.util;

import com.adv.advanta.listener.AdVantaAdListener;

public final class AdListenerBinder {

    public static void bindListener(final AdVantaAdListener adClickListener) {
    }
}
