package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The frame a banner is shown in. It notes where the user touched it last, so a banner click can
 * be reported with its position: lastClickPosition holds that point relative to the frame's size
 * ("x,y", three decimals), for the reports that have no frame at hand.
 */
public class BannerCantiner extends RelativeLayout {
    public static String lastClickPosition = "";

    private float bannerX;
    private float bannerY;

    public BannerCantiner(Context context) {
        super(context);
    }

    public float getBanner_X() {
        return bannerX;
    }

    public float getBanner_Y() {
        return bannerY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            bannerX = event.getX();
            bannerY = event.getY();
            if (getWidth() > 0 && getHeight() > 0) {
                DecimalFormat format = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
                lastClickPosition = format.format(bannerX / getWidth()) + "," + format.format(bannerY / getHeight());
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
