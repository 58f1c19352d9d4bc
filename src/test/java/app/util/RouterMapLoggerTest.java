/*
 * Calls logRouterMaps with one single route, one keyed route map holding two keys, and an empty
 * third map. It then reads back the lines logged under the Router tag. Every line must be as long
 * as the first, and the table must contain each route interface, provider class and key, plus the
 * heading texts listed.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The route table: every registered route and its provider on a line of the same width.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterMapLoggerTest {
    interface PayRoute extends Router {
    }

    interface ShareRoute extends Router {
    }

    /**
     * The longest class name here sets the column width that the other rows must be padded to.
     */
    static class PayRouteWithTheLongestNameOfAll implements PayRoute {
    }

    static class Share implements ShareRoute {
    }

    @Test
    public void printsEachRouteAndProviderInOneTable() {
        // The table is read from the log, so logging is turned on before printing.
        Logger.showLog = true;
        Map<String, Router> shares = new LinkedHashMap<>();
        shares.put("wechat", new Share());
        // A longer key than "wechat", so keys of different lengths must share one padded column.
        shares.put("a-longer-share-key", new Share());
        RouterMapLoggerKt.logRouterMaps(Collections.singletonMap(PayRoute.class, new PayRouteWithTheLongestNameOfAll()),
                Collections.singletonMap(ShareRoute.class, shares), new HashMap<>());

        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Router");
        StringBuilder table = new StringBuilder();
        for (ShadowLog.LogItem line : lines) {
            // Uses the line itself as the assert message, so a failure shows which row differs in
            // width from the first.
            assertEquals(line.msg, lines.get(0).msg.length(), line.msg.length());
            table.append(line.msg).append('\n');
        }
        for (String expected : new String[]{"IProvider Impl", PayRoute.class.getCanonicalName(),
                PayRouteWithTheLongestNameOfAll.class.getCanonicalName(), ShareRoute.class.getCanonicalName(),
                "a-longer-share-key", Share.class.getCanonicalName(), "MultiplyRoute", "Logger"}) {
            // Shows the whole table when a text is missing.
            assertTrue(expected + " in\n" + table, table.indexOf(expected) >= 0);
        }
    }
}
