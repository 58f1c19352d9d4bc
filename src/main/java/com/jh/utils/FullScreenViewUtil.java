package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transparent cover over the app's own screen while a fullscreen ad shows. The ad's screen lies
 * above it; should that screen go away without the ad's close callback, the user's next touch on
 * the app lands on the cover, which goes away and closes the ad.
 */
public class FullScreenViewUtil {
    private final Context context;
    private View coverView;

    public FullScreenViewUtil(Context context) {
        this.context = context;
    }

    public void addFullScreenView(OnTouchCloseAdListener listener) {
        removeFullScreenView();
        if (!(context instanceof Activity)) {
            return;
        }
        View cover = new View(context);
        cover.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                removeFullScreenView();
                listener.onTouchCloseAd();
            }
            return true;
        });
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        coverView = cover;
    }

    public void removeFullScreenView() {
        View cover = coverView;
        coverView = null;
        if (cover != null && cover.getParent() instanceof ViewGroup) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
    }

    public interface OnTouchCloseAdListener {
        void onTouchCloseAd();
    }
}
