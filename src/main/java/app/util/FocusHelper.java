/*
 * Wires a group of EditTexts to one shared focus listener that hides the soft keyboard only once
 * focus has left every field in the group, then focuses the first field and shows the keyboard.
 */
package app.util;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.internal.ViewUtils;

public final class FocusHelper {
    public static void setupFocusKeyboard(@NonNull EditText... editTexts) {
        // An empty call returns before touching any view, since there is no first field to focus.
        if (editTexts.length == 0) {
            return;
        }

        View.OnFocusChangeListener listener = (v, hasFocus) -> {
            for (EditText item : editTexts) {
                if (item.hasFocus()) {
                    return;
                }
            }
            ViewUtils.hideKeyboard(v);
        };

        for (EditText item : editTexts) {
            item.setOnFocusChangeListener(listener);
        }

        ViewUtils.requestFocusAndShowKeyboard(editTexts[0]);
    }
}
