// Stand-in for the pay server (app.util.PayManagerComImpl's requests), on the loopback interface;
// the app finds it through the system property PayManager.SERVER_URL_PROPERTY ("pay.server.url")
// set to getUrl(). It makes orders (newOrder: the next order number, "SDK1", "SDK2", ...), keeps
// the pay status each order is reported with, and verifies an order's proof of payment with the
// store: only a receipt the store issued for a paid purchase (StoreBilling.isIssued) verifies,
// code 0000; any other is refused, code 2001. Other reports and queries are taken, code 0000.
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.billing.StoreBilling;

public class PayServerStandIn extends LoopbackServer {
    public static final String NEW_ORDER_PATH = "/PayServer/pay/v2/newOrder.do";
    public static final String VERIFY_PATH = "/PayServer/payAuth/OrderToVerify";
    public static final String PAY_RESULT_PATH = "/PayServer/pay/upPayResultNew.do";

    private final AtomicInteger orders = new AtomicInteger();
    private final Map<String, String> payStatus = new ConcurrentHashMap<>();

    public static PayServerStandIn start() throws IOException {
        PayServerStandIn server = new PayServerStandIn();
        server.listen();
        return server;
    }

    /** The pay status an order was last reported with, null when none was. */
    public String getPayStatus(String orderNo) {
        return payStatus.get(orderNo);
    }

    @Override
    protected Answer answer(Received request) {
        if (!request.path.startsWith("/PayServer/")) {
            return new Answer(404, null);
        }
        try {
            JSONObject answer = new JSONObject().put("code", "0000");
            JSONObject body = request.body.startsWith("{") ? new JSONObject(request.body) : new JSONObject();
            if (NEW_ORDER_PATH.equals(request.path)) {
                answer.put("orderNo", "SDK" + orders.incrementAndGet());
            } else if (VERIFY_PATH.equals(request.path) && !StoreBilling.isIssued(body.optString("credentials", null))) {
                answer.put("code", "2001").put("msg", "proof of payment not verified");
            } else if (PAY_RESULT_PATH.equals(request.path)) {
                payStatus.put(body.getString("orderNo"), body.getString("payStatus"));
            }
            return new Answer(200, answer.toString());
        } catch (JSONException e) {
            return new Answer(400, e.getMessage());
        }
    }
}
