// Stand-in for the ad unit config service that app.util.AdUnitConfigProvider asks, on the loopback
// interface; the app finds it through the system property AdUnitConfigProvider.SERVER_URL_PROPERTY
// ("adunit.config.server.url") set to getUrl(). GET /adunit/config?placement=<id> is answered with
// a ConfigResponse: status "success" and, as data, the Google ad unit and ad format it was given for
// the placement (setConfig); status "fail", no data and a message for a placement it knows nothing
// of. It invents no ad units.
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdUnitConfigServerStandIn extends LoopbackServer {
    private final Map<String, JSONObject> configs = new ConcurrentHashMap<>();

    public static AdUnitConfigServerStandIn start() throws IOException {
        AdUnitConfigServerStandIn server = new AdUnitConfigServerStandIn();
        server.listen();
        return server;
    }

    public void setConfig(String placement, String googleAdUnitId, String adFormat) throws JSONException {
        configs.put(placement, new JSONObject().put("google_ad_unit_id", googleAdUnitId).put("ad_format", adFormat));
    }

    @Override
    protected Answer answer(Received request) {
        if (!"GET".equals(request.method) || !"/adunit/config".equals(request.path)) {
            return new Answer(404, null);
        }
        JSONObject config = configs.get(String.valueOf(request.query.get("placement")));
        try {
            JSONObject response = config == null
                    ? new JSONObject().put("status", "fail").put("message", "no config for the placement")
                    : new JSONObject().put("status", "success").put("data", config).put("message", "");
            return new Answer(200, response.toString());
        } catch (JSONException e) {
            return new Answer(500, e.toString());
        }
    }
}
