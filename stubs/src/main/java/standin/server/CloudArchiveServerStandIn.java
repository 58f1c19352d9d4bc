// Stand-in for the cloud-save server that com.common.game.cloudarchive.CloudArchiveHelper talks to,
// with its file host, on the loopback interface; the app finds it through the system property
// CloudArchiveHelper.SERVER_URL_PROPERTY ("cloudarchive.server.url") set to getUrl(). It keeps each
// device's saves by key in memory: reportData stores one, getData and batchGetData answer where to
// download it (GET /files/...; code -10 for a single key with no save), delData removes the keys
// given (comma-separated). A request's ENCODE_DATA is its JSON in Base64. Answers are sealed as the
// client reads them: AES/CBC/PKCS5 under the answer key the stand-in is started with (padded with
// '0' or cut to 16 characters, IV of 16 '0'), in Base64.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudArchiveServerStandIn extends LoopbackServer {
    private static final String BASE = "/CloudArchiveServ/device/";
    private static final String FILES = "/files/";

    private final String answerKey;
    /** "aid/deviceId/key" to the save as uploaded. */
    private final Map<String, String> saves = new ConcurrentHashMap<>();

    private CloudArchiveServerStandIn(String answerKey) {
        this.answerKey = answerKey;
    }

    public static CloudArchiveServerStandIn start(String answerKey) throws IOException {
        CloudArchiveServerStandIn server = new CloudArchiveServerStandIn(answerKey);
        server.listen();
        return server;
    }

    public boolean hasSave(String key) {
        return saves.keySet().stream().anyMatch(id -> id.endsWith("/" + key));
    }

    @Override
    protected Answer answer(Received request) {
        if (request.path.startsWith(FILES)) {
            String save = saves.get(request.path.substring(FILES.length()));
            return save == null ? new Answer(404, null) : new Answer(200, save);
        }
        if (!request.path.startsWith(BASE)) {
            return new Answer(404, null);
        }
        try {
            JSONObject asked = new JSONObject(new String(Base64.getMimeDecoder()
                    .decode(parseForm(request.body).get("ENCODE_DATA")), StandardCharsets.UTF_8));
            String owner = asked.optString("aid") + "/" + asked.optString("deviceId") + "/";
            JSONObject answer = new JSONObject().put("code", "0000");
            switch (request.path.substring(BASE.length())) {
                case "reportData":
                    saves.put(owner + asked.getString("dataKey"), asked.getString("kvmap"));
                    break;
                case "getData":
                    String id = owner + asked.getString("dataKey");
                    if (saves.containsKey(id)) {
                        answer.put("data", new JSONObject().put("downloadUrl", getUrl() + FILES + id));
                    } else {
                        answer.put("code", "-10");
                    }
                    break;
                case "batchGetData":
                    JSONArray keys = asked.getJSONArray("dataKeys");
                    JSONObject urls = new JSONObject();
                    for (int i = 0; i < keys.length(); i++) {
                        String key = owner + keys.getString(i);
                        urls.put(keys.getString(i), saves.containsKey(key) ? getUrl() + FILES + key : "");
                    }
                    answer.put("data", urls);
                    break;
                case "delData":
                    for (String key : asked.optString("dataKeys").split(",")) {
                        saves.remove(owner + key.trim());
                    }
                    break;
                default:
                    return new Answer(404, null);
            }
            return new Answer(200, seal(answer.toString()));
        } catch (JSONException | RuntimeException e) {
            return new Answer(400, e.toString());
        }
    }

    private String seal(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sixteen(answerKey), "AES"),
                    new IvParameterSpec(sixteen("0000000000000000")));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sixteen(String text) {
        StringBuilder padded = new StringBuilder(text);
        while (padded.length() < 16) {
            padded.append('0');
        }
        padded.setLength(16);
        return padded.toString().getBytes(StandardCharsets.UTF_8);
    }
}
