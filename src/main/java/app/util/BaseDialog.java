package app.util;

import android.app.Dialog;
import android.content.Context;

import com.common.common.utils.Logger;

/**
 * The SDK's dialogs: a subclass sizes its window in adjustWindowSize, and its button closes it
 * through handleClick.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The window keeps the size its theme gives unless a subclass sets one.
     */
    public void adjustWindowSize(Context context) {
    }

    protected void log(String msg) {
        Logger.LogD(getClass().getSimpleName(), msg);
    }

    protected void handleClick() {
        dismiss();
    }
}
