package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transparent view over the whole game while a full-screen ad shows. The ad's own screen lies
 * above it; if the user touches the game while the cover is still there, the ad is gone without
 * its close callback, and the listener closes it (then the cover goes). The context must be the
 * game's Activity.
 */
public class FullScreenViewUtil {

    public interface OnTouchCloseAdListener {
        void onTouchCloseAd();
    }

    private final Context context;
    private View coverView;

    public FullScreenViewUtil(Context context) {
        this.context = context;
    }

    public void addFullScreenView(final OnTouchCloseAdListener listener) {
        removeFullScreenView();
        View cover = new View(context);
        cover.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                removeFullScreenView();
                listener.onTouchCloseAd();
            }
            return true;
        });
        coverView = cover;
        ((Activity) context).addContentView(cover, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeFullScreenView() {
        View cover = coverView;
        coverView = null;
        if (cover != null && cover.getParent() != null) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
    }
}
