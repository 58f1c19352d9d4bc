package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The layout a platform manager puts its banner views in. It remembers where the last touch on a
 * banner went down ("x,y" in px within the container), which the banner click reports carry as
 * pos.
 */
public class BannerCantiner extends RelativeLayout {
    public static String lastClickPosition = "";

    public BannerCantiner(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastClickPosition = (int) event.getX() + "," + (int) event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }
}
