package app.util;

import android.view.View;

/**
 * Lets the game page put its content into the host Activity.
 */
public interface NotifyState {
    void clear();

    void setLayoutRes(int layoutId);

    void setView(View view);
}
