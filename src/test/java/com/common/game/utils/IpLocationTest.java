/*
 * Checks the game callback for an IP location request in three setups. With no URL property set,
 * the error text names the missing property. With a running server that has no location, the error
 * carries a 404. With a location registered, its JSON comes back as the first argument and the
 * error is empty.
 */
package com.common.game.utils;

import static app.util.ServiceTests.gameCallbacks;
import static app.util.ServiceTests.idleUntil;
import static org.junit.Assert.assertTrue;

import com.common.common.utils.CommonUtils;
import com.common.game.UserGameHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.IpLocationServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class IpLocationTest {
    private IpLocationServerStandIn server;

    @After
    public void stopServer() {
        // Clears the URL property so the next test does not inherit this server's address; the
        // null check covers a test that failed before the server was started.
        System.clearProperty(CommonUtils.IP_LOCATION_URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls the recorded game callbacks for up to 5000 ms for an exact match, giving the request
     * time to answer.
     */
    private static boolean told(String callback) throws InterruptedException {
        return idleUntil(() -> gameCallbacks().contains(callback), 5000);
    }

    @Test
    public void theGameLearnsWhereTheDeviceIsOrWhyNot() throws Exception {
        UserGameHelper.requestLocationByIp();
        assertTrue(told("locationByIpCallback [, no ip location server set (ip.location.server.url)]"));

        server = IpLocationServerStandIn.start();
        System.setProperty(CommonUtils.IP_LOCATION_URL_PROPERTY, server.getUrl() + "/location");
        UserGameHelper.requestLocationByIp();
        // Only the prefix and the status code are checked here, so the rest of the error text can
        // vary.
        assertTrue(idleUntil(() -> gameCallbacks().stream().anyMatch(c -> c.startsWith("locationByIpCallback [, ")
                && c.contains("404")), 5000));

        server.setLocation("127.0.0.1", "{\"country\":\"FR\",\"city\":\"Lyon\"}");
        UserGameHelper.requestLocationByIp();
        assertTrue(told("locationByIpCallback [{\"country\":\"FR\",\"city\":\"Lyon\"}, ]"));
    }
}
