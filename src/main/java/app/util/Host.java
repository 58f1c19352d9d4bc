package app.util;

import android.app.Activity;

/**
 * What hosts the game page's dialogs.
 */
public interface Host {
    Activity getAct();
}
