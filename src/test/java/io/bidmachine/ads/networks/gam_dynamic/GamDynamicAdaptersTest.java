/*
 * Drives the banner, interstitial and rewarded adapters of the "gam_dynamic" network through load,
 * show and destroy. Each test checks the ordered list of events that its callback records. Before
 * each test, registerNetwork builds a fresh activity, registers a GamAdLoader under that name and
 * looks the network up again by the same name. Results arrive only once the main looper is idled,
 * so every load and show is followed by idle. An empty ad unit id serves as the failing load.
 */
package io.bidmachine.ads.networks.gam_dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import io.bidmachine.AdNetwork;
import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.protobuf.Waterfall;
import io.bidmachine.unified.DQUe;
import io.bidmachine.unified.FullscreenAdapter;
import io.bidmachine.unified.GiI;
import io.bidmachine.unified.Ir;
import io.bidmachine.unified.IxoYF;
import io.bidmachine.unified.fN;
import io.bidmachine.unified.gghm;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamDynamicAdaptersTest {

    private Activity activity;
    private ContextProvider contextProvider;
    private AdNetwork gam;

    @Before
    public void registerNetwork() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        contextProvider = new ContextProvider(activity);
        // The adapters are taken from the network that get returns for this key, so the key here
        // and in the lookup must match.
        AdNetwork.register(activity, "gam_dynamic", new GamAdLoader());
        gam = AdNetwork.get("gam_dynamic");
    }

    /**
     * Wraps id, params and the overrideCallbacks flag in a Waterfall AdUnit; note that the flag is
     * passed before the params there.
     */
    private static NetworkAdUnit adUnit(String id, boolean overrideCallbacks, Map<String, Object> params) {
        return new NetworkAdUnit(new Waterfall.Configuration.AdUnit(id, params, overrideCallbacks));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerIsReceivedWithItsViewAndShownOnceOnScreen() throws Throwable {
        IxoYF banner = gam.createBannerAdapter();
        DQUe callback = new DQUe();
        Map<String, Object> params = Collections.singletonMap("floor", "1");
        banner.ya(contextProvider, callback, new Ir(), new GiI(), adUnit("/1/banner", true, params));
        idle();
        // Loading alone records the visibility-source event and then "loaded"; "shown" is not
        // recorded yet because the view is not on screen.
        assertEquals(Arrays.asList("visibilitySource: BidMachine", "loaded"), callback.getEvents());

        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The view comes from the callback and is attached to the activity's content before DQUe
        // is called; only then does "shown" appear.
        container.addView(callback.getView());
        banner.DQUe();
        assertEquals(Arrays.asList("visibilitySource: BidMachine", "loaded", "shown"), callback.getEvents());
        assertEquals(params, banner.Kr());
    }

    /**
     * Loads with overrideCallbacks false and no params, idles, shows, idles again and returns the
     * callback so the caller can check the whole event order.
     */
    private fN loadAndShow(FullscreenAdapter adapter, String adUnitId) throws Throwable {
        fN callback = new fN();
        adapter.ya(contextProvider, callback, new gghm(), new GiI(),
                adUnit(adUnitId, false, Collections.emptyMap()));
        idle();
        adapter.show(contextProvider);
        idle();
        return callback;
    }

    @Test
    public void interstitialIsReceivedShownAndClosed() throws Throwable {
        fN callback = loadAndShow(gam.createInterstitialAdapter(), "/1/interstitial");
        // "closed" follows "shown" without any dismissal by the test.
        assertEquals(Arrays.asList("loaded", "shown", "closed"), callback.getEvents());
    }

    @Test
    public void rewardedIsReceivedShownFinishedByTheRewardAndClosed() throws Throwable {
        fN callback = loadAndShow(gam.createRewardedAdapter(), "/1/rewarded");
        // The rewarded adapter adds "finished" between "shown" and "closed".
        assertEquals(Arrays.asList("loaded", "shown", "finished", "closed"), callback.getEvents());
    }

    @Test
    public void failedLoadReachesTheHostAndLeavesNothingToShow() throws Throwable {
        IxoYF banner = gam.createBannerAdapter();
        DQUe bannerCallback = new DQUe();
        banner.ya(contextProvider, bannerCallback, new Ir(), new GiI(), adUnit("", false, Collections.emptyMap()));
        idle();
        assertEquals(Collections.singletonList("failed: GAM ad failed to load: Invalid ad unit id"),
                bannerCallback.getEvents());

        fN callback = loadAndShow(gam.createInterstitialAdapter(), "");
        // The failed load is recorded first; the show that follows finds nothing stored and
        // records a second failure, "No ad loaded".
        assertEquals(Arrays.asList("failed: GAM ad failed to load: Invalid ad unit id", "failed: No ad loaded"),
                callback.getEvents());
    }

    @Test
    public void destroyedAdapterShowsNothing() throws Throwable {
        FullscreenAdapter rewarded = gam.createRewardedAdapter();
        fN callback = new fN();
        rewarded.ya(contextProvider, callback, new gghm(), new GiI(), adUnit("/1/rewarded", false, Collections.emptyMap()));
        idle();
        // After tzO, the show records nothing, so the list keeps only the load's event.
        rewarded.tzO();
        rewarded.show(contextProvider);
        idle();
        assertEquals(Collections.singletonList("loaded"), callback.getEvents());
    }
}
