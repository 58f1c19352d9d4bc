package app.util;

import android.content.Context;

import com.jh.config.DAUBannerConfig;
import com.jh.controllers.BannerController;
import com.jh.listenser.DAUBannerListener;

/**
 * The main banner (BANNER) that AdRouter places at the top or bottom of the game's page: a banner
 * controller the game also closes.
 */
public class MainBannerController extends BannerController {

    public MainBannerController(DAUBannerConfig config, Context context, DAUBannerListener listener) {
        super(config, context, listener);
    }

    public void show(boolean isAnimated) {
        show();
    }

    /**
     * The game hid the banner: it leaves the screen.
     */
    public void close() {
        hideBanner();
    }
}
