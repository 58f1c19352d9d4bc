/*
 * Checks route providers found through ServiceLocator. The framework's test-device provider
 * reports an event through EventUploader to a local report server. The storage, force-update and
 * banhao checks finish at once when no module is registered, and they hand off to a
 * ForceUpdateProvider once one is registered. After each test the update provider is reset to null
 * and the upload URL is cleared, so tests do not leak state into each other.
 */
package app.util;

import static app.util.ServiceTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.common.utils.DevicesUtils;
import com.common.route.device.TestDeviceUploadProvider;
import com.common.route.upgrade.ForceUpdateProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.ReportServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class RouteProvidersTest {

    @After
    public void noModules() {
        // Registers null so the next test again runs without the provider that the second test
        // installs.
        ServiceLocator.getInstance().register(ForceUpdateProvider.class, null);
        System.clearProperty(EventUploader.SERVER_URL_PROPERTY);
    }

    @Test
    public void theFrameworksOwnProviderRegistersTheTestDevice() throws Exception {
        // Each run starts its own report server and stops it in finally.
        ReportServerStandIn reports = ReportServerStandIn.start();
        System.setProperty(EventUploader.SERVER_URL_PROPERTY, reports.getUrl());
        try {
            ServiceLocator.getInstance().getProvider(TestDeviceUploadProvider.class).uploadDevice();
            EventUploader.onReportFinished();
            assertTrue(idleUntil(() -> !reports.getReceived().isEmpty(), 5000));
            // The batch also carries what the engine reported before; the test event is the last.
            JSONArray batch = new JSONArray(reports.getReceived().get(0).body);
            JSONObject event = batch.getJSONObject(batch.length() - 1);
            assertEquals("testEvent", event.getString("name"));
            assertEquals("device", event.getJSONObject("data").getString("testType"));
            // The event must name this device by the id DevicesUtils reports.
            assertEquals(DevicesUtils.getDeviceId(), event.getJSONObject("data").getString("deviceId"));
        } finally {
            reports.stop();
        }
    }

    @Test
    public void withoutItsModuleACheckEndsAtOnceAndWithItTheModuleChecks() {
        List<String> told = new ArrayList<>();
        // With no module registered, the storage callback runs, the update check reports state 0
        // and the banhao lookup gives an empty string, all before the assert.
        StorageSpaceCheck.checkStorageSpace(() -> told.add("storage checked"));
        ForceUpdateChecker.checkForceUpdate(null, state -> told.add("update dialog " + state));
        assertEquals("", BanhaoUtils.getBanhaoInGame(null));
        assertEquals(List.of("storage checked", "update dialog 0"), told);

        // A one-element array lets the anonymous provider change the flag that isShowing reads.
        boolean[] showing = {false};
        ServiceLocator.getInstance().register(ForceUpdateProvider.class, new ForceUpdateProvider() {
            @Override
            public boolean isShowing() {
                return showing[0];
            }

            @Override
            public void startCheck(Activity activity) {
                told.add("module checks");
                // After the first check the provider reports itself as showing.
                showing[0] = true;
            }
        });
        ForceUpdateChecker.checkForceUpdate(null, state -> told.add("update dialog " + state));
        ForceUpdateChecker.checkForceUpdate(null, state -> told.add("update dialog " + state));
        // Across the two calls the module is asked to check only once, and one state-0 report is
        // added. The first call finds the provider not showing; the second finds it showing.
        assertEquals(List.of("storage checked", "update dialog 0", "module checks", "update dialog 0"), told);
    }
}
