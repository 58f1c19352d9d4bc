/*
 * Shows three house ads in the given activity and prints their callbacks through Printing.
 * iconWall and video hand each view its data directly, then reach into the view tree by child
 * index to tap controls. video also builds the screen the ad started, from the Intent Robolectric
 * recorded. announcement writes an image file, opens the dialog by that image's name and taps its
 * button through an id looked up by name.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.util.AdInfo;
import app.util.AnnouncementImageDialog;
import app.util.IconAdView;
import app.util.IconItem;
import app.util.ResourceHelper;
import app.util.VideoAdView;

import com.self.api.act.PlayAdsVideoAct;
import com.self.api.base.AdData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The house ads, each shown once: the house-ad SDK's part (handing each view its ad's data, which
 * no ad server gives here, and starting the player it asks for) and the player's taps, printing
 * what comes back.
 */
final class HouseAds {
    /**
     * Static methods only; no instance is created.
     */
    private HouseAds() {
    }

    /** Prints each callback of a house ad. */
    private static class Printing extends AdInfo {
        private final String ad;
        /**
         * Set by onRecieveSuccess and polled by the wait loop in video; volatile makes a write
         * from any thread visible to that loop.
         */
        private volatile boolean loaded;

        Printing(String ad) {
            this.ad = ad;
        }

        @Override
        public void onRecieveSuccess(View adView, String data, boolean isUpdate) {
            loaded = true;
            System.out.println("house ads: " + ad + " loaded");
        }

        @Override
        public void onRecieveFailed(View adView, String msg) {
            System.out.println("house ads: " + ad + " failed to load: " + msg);
        }

        @Override
        public void onClicked(View adView) {
            System.out.println("house ads: " + ad + " clicked");
        }

        @Override
        public void onDisplayed(View adView) {
            System.out.println("house ads: " + ad + " shown");
        }

        @Override
        public void onClosedAd(View adView) {
            System.out.println("house ads: " + ad + " closed");
        }

        @Override
        public void onCompleted(View adView) {
            System.out.println("house ads: " + ad + " completed");
        }

        @Override
        public void onSpreadPrepareClosed() {
        }

        @Override
        public void onShowIconView(String pkg, boolean isAd) {
            System.out.println("house ads: icon " + pkg + " shown");
        }

        @Override
        public void onClickIconView(String pkg, boolean isAd) {
            System.out.println("house ads: icon " + pkg + " clicked");
        }
    }

    /** The icon wall with three icons; the player taps the first and closes the wall. */
    static void iconWall(Activity activity) {
        IconAdView wall = new IconAdView(activity, 1, "house", "ICON", new Printing("icon wall"));
        // The list is an ArrayList copy of List.of, so it is mutable; List.of alone is immutable
        // and any change the view made to it would throw UnsupportedOperationException.
        wall.receiveIconAdsData(new ArrayList<>(List.of(new IconItem("tower", "com.example.tower", 1, false),
                new IconItem("puzzle", "com.example.puzzle", 2, false), new IconItem("racer", "com.example.racer", 3, false))));
        wall.showIconAds();
        System.out.println("house ads: icon wall shown");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The wall is taken as the content's last child and the panel as its first child; these
        // index paths follow IconAdView's layout, so a layout change breaks the casts or clicks
        // the wrong view.
        ViewGroup panel = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        // Inside the panel, child 2 holds the grid; child 1, clicked last, closes the wall.
        ViewGroup grid = (ViewGroup) ((ViewGroup) panel.getChildAt(2)).getChildAt(0);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        panel.getChildAt(1).performClick();
    }

    /** A video ad, its material a local clip; it plays in the house-ad SDK's player, which the player closes. */
    static void video(Activity activity) throws IOException, InterruptedException {
        File clip = new File(activity.getCacheDir(), "house-clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // Writes a short file so that the clip's URI names a file that exists.
            out.write(new byte[] {0, 0, 0, 24});
        }
        Printing listener = new Printing("video ad");
        VideoAdView ad = new VideoAdView(activity, 28, "house", "VIDEO", listener);
        // The ad data is given directly: the clip's file URI and a duration of 15.
        ad.receiveAdData(new AdData(Map.of("videoUrl", clip.toURI().toString(), "videoDuration", 15)));
        // Waits for onRecieveSuccess for up to 100 rounds of 20 ms, about 2 s, running main-looper
        // tasks each round; after that it goes on even if the ad never loaded.
        for (int i = 0; i < 100 && !listener.loaded; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ad.showView();
        // Robolectric records the Intent that showView started instead of launching it, so the
        // player screen is built here from that Intent.
        Intent player = shadowOf(activity).getNextStartedActivity();
        ActivityController<PlayAdsVideoAct> screen = Robolectric.buildActivity(PlayAdsVideoAct.class, player).setup();
        ((ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // After the tap on child 1 of the content's first child, the screen is taken through
        // pause, stop and destroy.
        screen.pause().stop().destroy();
    }

    /** The announcement, its image one the game stored; the player taps its button. */
    static void announcement(Activity activity) throws IOException {
        // A 300 x 400 image filled with one colour; PNG is lossless, so the quality value 100 has
        // no effect.
        Bitmap image = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(40, 110, 200));
        // Saved as notice.png in the app's external files dir; the dialog is given the same name
        // without the extension.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(null), "notice.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AnnouncementImageDialog dialog = new AnnouncementImageDialog(activity, 0);
        dialog.setImageName("notice");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface closed) {
                System.out.println("house ads: announcement closed");
            }
        });
        // The dismiss listener is set before show, so a dismissal caused by the click below is
        // printed.
        dialog.show();
        System.out.println("house ads: announcement shown " + dialog.isShowing());
        // The button's id is resolved at run time from the name announcement_click through
        // ResourceHelper, not from a compiled R constant.
        dialog.findViewById(ResourceHelper.getIdByName("id", "announcement_click")).performClick();
    }
}
