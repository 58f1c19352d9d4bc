/*
 * Casts any object to WindowInsetsAnimationControlListener; null passes through, and any other
 * type throws ClassCastException.
 */
package app.util;

import android.view.WindowInsetsAnimationControlListener;

public final class WindowInsetsCaster {

    public static WindowInsetsAnimationControlListener asInsetsListener(Object value) {
        return (WindowInsetsAnimationControlListener) value;
    }
}
