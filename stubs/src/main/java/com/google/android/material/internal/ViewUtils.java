// Stand-in for Material Components' ViewUtils: shows and hides the soft keyboard for a view.
package com.google.android.material.internal;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewUtils {

    public static void requestFocusAndShowKeyboard(View view) {
        view.requestFocus();
        inputMethods(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        inputMethods(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethods(View view) {
        return view.getContext().getSystemService(InputMethodManager.class);
    }
}
