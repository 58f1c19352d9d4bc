// Stand-in for the report server that app.util.EventUploader sends event batches to, on the
// loopback interface; the app finds it through the system property
// EventUploader.SERVER_URL_PROPERTY ("report.server.url") set to getUrl(). It takes every POST
// (200) and keeps what came (getReceived); anything else is 404.
package standin.server;

import java.io.IOException;

public class ReportServerStandIn extends LoopbackServer {

    public static ReportServerStandIn start() throws IOException {
        ReportServerStandIn server = new ReportServerStandIn();
        server.listen();
        return server;
    }

    @Override
    protected Answer answer(Received request) {
        return new Answer("POST".equals(request.method) ? 200 : 404, null);
    }
}
