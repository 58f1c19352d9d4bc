// Stand-in for the IP location service that com.common.common.utils.CommonUtils.requestIpLocation
// asks, on the loopback interface; the app finds it through the system property
// CommonUtils.IP_LOCATION_URL_PROPERTY ("ip.location.server.url") set to getUrl(). A GET is
// answered with the location it was given for the asking address (setLocation), or 404 when it
// knows none. It invents no location.
package standin.server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpLocationServerStandIn extends LoopbackServer {
    private final Map<String, String> locations = new ConcurrentHashMap<>();

    public static IpLocationServerStandIn start() throws IOException {
        IpLocationServerStandIn server = new IpLocationServerStandIn();
        server.listen();
        return server;
    }

    public void setLocation(String address, String location) {
        locations.put(address, location);
    }

    @Override
    protected Answer answer(Received request) {
        String location = "GET".equals(request.method) ? locations.get(request.remoteAddress) : null;
        return location == null ? new Answer(404, null) : new Answer(200, location);
    }
}
