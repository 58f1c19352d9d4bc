package com.jh.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The view that holds the native game ad (NATIVE_BIG) inside the game's page.
 */
public class NatGameAdContainer extends RelativeLayout {

    public NatGameAdContainer(Context context) {
        super(context);
    }

    /**
     * Where the game lets the native game ad appear: the top-left corner and the largest size, in
     * pixels of the game's view.
     */
    public static class NatGameAdLimitSize {
        public final int left;
        public final int top;
        public final int maxWidth;
        public final int maxHeight;

        public NatGameAdLimitSize(int left, int top, int maxWidth, int maxHeight) {
            this.left = left;
            this.top = top;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }
}
