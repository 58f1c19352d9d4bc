package app.util;

import android.app.Activity;

/**
 * A window laid over the game page.
 */
public interface Overlay {
    Activity getAct();
}
