/*
 * Base class for ad event receivers. Subclasses must implement the seven abstract callbacks for
 * load results, clicks, display, closing and completion. The six icon and playback hooks have
 * empty bodies and need overriding only when wanted.
 */
package app.util;

import android.view.View;

import java.util.List;

public abstract class AdInfo {
    public abstract void onRecieveSuccess(View adView, String data, boolean isUpdate);

    public abstract void onRecieveFailed(View adView, String msg);

    public abstract void onClicked(View adView);

    public abstract void onDisplayed(View adView);

    public abstract void onClosedAd(View adView);

    public abstract void onCompleted(View adView);

    public abstract void onSpreadPrepareClosed();

    public void onShowIconView(String pkg, boolean isAd) {

    }

    public void onClickIconView(String pkg, boolean isAd) {

    }

    public void onAdPlay() {

    }

    public void onPlayChallengeStarted() {

    }

    public void onPlayEndCardShown(boolean isShown) {

    }

    public void onReceiveIconsSuccess(View bannerView, List<IconItem> icons) {

    }
}
