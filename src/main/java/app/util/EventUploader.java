package app.util;

import android.text.TextUtils;

import com.common.common.utils.Logger;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends report events to the report server, which the system property "report.server.url" names;
 * without it no event leaves the app. Events wait in a batch that goes out when a report is
 * finished or the batch holds BATCH_SIZE events: one POST, on a background thread, of a JSON array
 * of {"name": event name, "data": event JSON}. A batch the server does not take is dropped.
 */
public class EventUploader {
    public static final String SERVER_URL_PROPERTY = "report.server.url";
    private static final String TAG = "EventUploader";
    private static final int BATCH_SIZE = 20;

    private static final List<String> batch = new ArrayList<>();

    public static void upload(String name, String json) {
        Logger.LogD(TAG, name + " " + json);
        boolean full;
        synchronized (batch) {
            batch.add("{\"name\":" + JSONObject.quote(name) + ",\"data\":" + json + "}");
            full = batch.size() >= BATCH_SIZE;
        }
        if (full) {
            onReportFinished();
        }
    }

    /**
     * Sends the waiting events now.
     */
    public static void onReportFinished() {
        final String body;
        synchronized (batch) {
            if (batch.isEmpty()) {
                return;
            }
            body = "[" + TextUtils.join(",", batch) + "]";
            batch.clear();
        }
        final String url = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ExecutorFactory.submit(new NamedRunnable("report-upload") {
            @Override
            protected void execute() {
                post(url, body);
            }
        });
    }

    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            Logger.LogD(TAG, "report server answered " + connection.getResponseCode());
        } catch (IOException e) {
            Logger.LogE(TAG, "report upload failed: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
