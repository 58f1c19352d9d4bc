/*
 * Stores, fetches and deletes game save data for this app and device on a remote cloud-save
 * service over Volley, and reports each outcome through one of two callback interfaces. Each
 * server call puts its key fields plus the app id and device id into a map. When the request is
 * built, getParams turns that map into JSON, passes it through the app environment's jniCall,
 * Base64-encodes the result and posts it as ENCODE_DATA alongside apiVer. Each reply body is
 * AES-decrypted, and its code field decides the callback result. Fetching takes two steps: the
 * server answers with a download URL per key, then downloadFile GETs that file and URL-decodes its
 * text. The batch methods fan out into single uploads or downloads, gather the results under a
 * lock, and call the caller's callback once, when the last one finishes.
 */
package com.common.game.cloudarchive;

import android.text.TextUtils;

import app.util.AesCipher;
import app.util.Base64Encoder;
import app.util.AppContextProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.jh.utils.GsonInstance;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudArchiveHelper {
    private static final String TAG = "CloudArchiveHelper";
    /**
     * Default server root, used by baseUrl whenever the SERVER_URL_PROPERTY system property is
     * unset.
     */
    private static final String BASE_URL = "https://cloudarchive.example:8637";
    /** The cloud-save server's base URL when it is not BASE_URL, e.g. a server on this machine. */
    public static final String SERVER_URL_PROPERTY = "cloudarchive.server.url";

    private static final String REPORT_DATA_PATH = "/CloudArchiveServ/device/reportData";
    private static final String GET_DATA_PATH = "/CloudArchiveServ/device/getData";
    private static final String BATCH_GET_DATA_PATH = "/CloudArchiveServ/device/batchGetData";
    private static final String DELETE_DATA_PATH = "/CloudArchiveServ/device/delData";

    /**
     * Every server request body has exactly two form fields: this one, holding the encoded
     * parameter JSON, and the apiVer field below.
     */
    private static final String ENCODE_DATA = "ENCODE_DATA";
    private static final String API_VER_KEY = "apiVer";
    private static final String API_VER_VALUE = "1.1";

    /**
     * The reply's code is compared as text, so a reply whose code is the number 0 reads as "0" and
     * counts as a failure, not a success.
     */
    private static final String NETWORK_SUCCESS_CODE = "0000";
    /**
     * Only the single-key fetch checks this code; it is passed on to the caller as the integer
     * result -10.
     */
    private static final String NETWORK_FILE_EMPTY_CODE = "-10";
    /**
     * Key handed to AesCipher.decryptString for every server reply; decryption only yields
     * readable JSON when it matches the key the server used.
     */
    private static final String PASSWORD = "YOUR_AES_KEY_16B";

    private static final String UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG = "upload cloud archive success";
    private static final String UPLOAD_CLOUD_ARCHIVE_FAIL_MSG = "upload cloud archive fail";
    private static final String DELETE_CLOUD_ARCHIVE_SUCCESS_MSG = "delete cloud archive success";
    private static final String DELETE_CLOUD_ARCHIVE_FAIL_MSG = "delete cloud archive fail";
    private static final String GET_CLOUD_ARCHIVE_SUCCESS_MSG = "get cloud archive success";
    private static final String GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG = "get cloud archive success,data empty";
    private static final String GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG = "get cloud archive fail, reason：unknow";
    private static final String GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG = "get cloud archive fail, reason：server interface fail";
    private static final String GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG = "get cloud archive fail, reason：download file fail";

    /**
     * The shown code only ever passes 0 or 1 here. dataKey echoes the key the call was made with,
     * or the comma-joined keys for a batch upload.
     */
    public interface CloudArchiveOperationCallback {
        /**
         * 成功/失败
         *
         * @param result 是否成功  0=fail, 1=success
         */
        void onResult(int result, String msg, String dataKey);
    }

    /**
     * result is 1 on success and 0 on most failures. A non-success server code is passed on as an
     * integer, e.g. -10. dataValue is the file text for a single fetch, or a JSON object of key to
     * text for a batch fetch.
     */
    public interface GetCloudArchiveCallback {
        void onResult(int result, String msg, String dataKey, String dataValue);
    }

    /**
     * Uploads one value under gameInfo and returns at once; the callback runs later, exactly once,
     * with 1 only when the decrypted reply carries code "0000".
     */
    public static void saveGameInfo(String gameInfo, String dataValue, final CloudArchiveOperationCallback uploadCloudArchiveCallback) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // The value is URL-encoded before sending, and downloadFile URL-decodes the fetched
            // text to match. If encoding throws, the raw value is sent unchanged.
            dataValue = URLEncoder.encode(dataValue, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("dataKey", gameInfo);
        params.put("kvmap", dataValue);
        params.put("aid", AppContextProvider.getAppId());
        params.put("deviceId", DevicesUtils.getDeviceId());
        final String finalGameInfo = gameInfo;
        // All requests share the app-wide Volley queue, so this method only enqueues and never
        // blocks.
        RequestQueue mRequestQueue = VolleySingleton.getInstance(AppContextProvider.getContext()).getRequestQueue();
        mRequestQueue.add(new StringRequest(Request.Method.POST, baseUrl() + REPORT_DATA_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body also lands here, which happens when parseNetworkResponse cannot
                // decode the bytes.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Decryption uses the fixed key and IV. Any exception from decrypting or
                        // JSON parsing is caught below and reported as an upload failure.
                        String params = AesCipher.decryptString(response, PASSWORD,
                                "0000000000000000");
                        log("upload cloud archive result ：" + params);
                        JSONObject json = new JSONObject(params);
                        if (json.has("code") && TextUtils.equals(NETWORK_SUCCESS_CODE, json.optString("code"))) {
                            uploadCloudArchiveCallback.onResult(1, UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG, finalGameInfo);
                        } else {
                            uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, finalGameInfo);
                        }
                        // Returning here keeps the fallback failure call below from firing a
                        // second callback after a result was already reported.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, finalGameInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("upload cloud archive fail...>" + error.getMessage());
                uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, finalGameInfo);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    result = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramMap = new HashMap<>();

                String paramJson = GsonInstance.toJson(params);
                // The JSON goes through jniCall with selector "3", and its output is
                // Base64-encoded into the ENCODE_DATA field.
                String mi = String.valueOf(Base64Encoder.encode(UserAppEnv.getAppEnv().jniCall("3", paramJson)));
                paramMap.put(API_VER_KEY, API_VER_VALUE);
                paramMap.put(ENCODE_DATA, mi);
                log("upload cloud archive params = ：" + paramJson);
                return paramMap;
            }
        });
    }

    /**
     * Uploads each key/value pair of a JSON object as a separate saveGameInfo request, then
     * reports once: 1 only if every upload succeeded.
     */
    public static void saveGameInfoBatch(String gameInfoJson, final CloudArchiveOperationCallback uploadCloudArchiveCallback) {
        LinkedHashMap<String, String> gameInfoMap = parseKeyValueJson(gameInfoJson);
        // Empty or malformed JSON, or an object with no usable keys, fails at once with an empty
        // dataKey and sends no request.
        if (gameInfoMap.isEmpty()) {
            uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, "");
            return;
        }

        // For {"slot1":"x","slot2":"y"} this gives "slot1,slot2", the dataKey of the final
        // callback.
        final String requestKey = joinKeys(gameInfoMap.keySet());
        final int totalCount = gameInfoMap.size();
        // The counters are one-element arrays so the anonymous callbacks can change them. The lock
        // makes each count update and completion check one atomic step.
        final Object lock = new Object();
        final int[] successCount = {0};
        final int[] completeCount = {0};
        for (Map.Entry<String, String> entry : gameInfoMap.entrySet()) {
            saveGameInfo(entry.getKey(), entry.getValue(), new CloudArchiveOperationCallback() {
                @Override
                public void onResult(int result, String msg, String dataKey) {
                    synchronized (lock) {
                        if (result == 1) {
                            successCount[0]++;
                        }
                        completeCount[0]++;
                        // With three keys where two uploads succeed, completeCount reaches 3 on
                        // the last reply and successCount is 2. The result is 0 with the fail
                        // message, and it is reported exactly once.
                        if (completeCount[0] == totalCount) {
                            int finalResult = successCount[0] == totalCount ? 1 : 0;
                            uploadCloudArchiveCallback.onResult(finalResult, finalResult == 1
                                    ? UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG : UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, requestKey);
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes saved data for gameInfo and reports 1 only when the decrypted reply has code "0000";
     * the callback's dataKey is gameInfo as passed, even if null.
     */
    public static void deleteGameInfo(String gameInfo, final CloudArchiveOperationCallback uploadCloudArchiveCallback) {
        Map<String, String> params = new HashMap<String, String>();
        // An empty gameInfo leaves dataKeys out of the request entirely, so only aid and deviceId
        // are sent.
        if (!TextUtils.isEmpty(gameInfo)) {
            // Sent as one string exactly as given, unlike the list that getGameSaveInfoBatch
            // sends.
            params.put("dataKeys", gameInfo);
        }
        params.put("aid", AppContextProvider.getAppId());
        params.put("deviceId", DevicesUtils.getDeviceId());
        final String finalGameInfo = gameInfo;
        RequestQueue mRequestQueue = VolleySingleton.getInstance(AppContextProvider.getContext()).getRequestQueue();
        mRequestQueue.add(new StringRequest(Request.Method.POST, baseUrl() + DELETE_DATA_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String params = AesCipher.decryptString(response, PASSWORD,
                                "0000000000000000");
                        log("delete cloud archive result ：" + params);
                        JSONObject json = new JSONObject(params);
                        if (json.has("code") && TextUtils.equals(NETWORK_SUCCESS_CODE, json.optString("code"))) {
                            uploadCloudArchiveCallback.onResult(1, DELETE_CLOUD_ARCHIVE_SUCCESS_MSG, finalGameInfo);
                        } else {
                            uploadCloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, finalGameInfo);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploadCloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, finalGameInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("delete cloud archive fail...>" + error.getMessage());
                uploadCloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, finalGameInfo);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    result = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramMap = new HashMap<>();

                String paramJson = GsonInstance.toJson(params);
                String mi = String.valueOf(Base64Encoder.encode(UserAppEnv.getAppEnv().jniCall("3", paramJson)));
                paramMap.put(API_VER_KEY, API_VER_VALUE);
                paramMap.put(ENCODE_DATA, mi);
                log("delete cloud archive params = ：" + paramJson);
                return paramMap;
            }
        });
    }

    /**
     * Asks the server where the save for one key lives, then hands any download URL to
     * downloadFile, which makes the final callback.
     */
    public static void getGameSaveInfo(String gameInfo, final GetCloudArchiveCallback getCloudArchiveCallback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dataKey", gameInfo);
        params.put("aid", AppContextProvider.getAppId());
        params.put("deviceId", DevicesUtils.getDeviceId());
        final String finalGameInfo = gameInfo;
        RequestQueue mRequestQueue = VolleySingleton.getInstance(AppContextProvider.getContext()).getRequestQueue();
        mRequestQueue.add(new StringRequest(Request.Method.POST, baseUrl() + GET_DATA_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String params = AesCipher.decryptString(response, PASSWORD,
                                "0000000000000000");
                        log("get cloud archive：" + params);
                        JSONObject json = new JSONObject(params);
                        // Outcomes: code "0000" with a URL leads to a download. "0000" without a
                        // URL gives 1 with an empty value. "-10" passes -10 on. Any other numeric
                        // code passes that number with the unknown message. No code at all gives
                        // 0.
                        if (json.has("code")) {
                            if (TextUtils.equals(NETWORK_SUCCESS_CODE, json.optString("code"))) {
                                // If the reply has no data object, optJSONObject returns null and
                                // the call throws; the catch below then reports 0 with the unknown
                                // message.
                                String downloadUrl = json.optJSONObject("data").optString("downloadUrl");
                                if (TextUtils.isEmpty(downloadUrl)) {
                                    getCloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG, finalGameInfo, "");
                                } else {
                                    downloadFile(finalGameInfo, downloadUrl, getCloudArchiveCallback);
                                }
                            } else if (TextUtils.equals(NETWORK_FILE_EMPTY_CODE, json.optString("code"))) {
                                // For a reply {"code":"-10"}, the caller gets result -10, the
                                // data-empty message and an empty value.
                                getCloudArchiveCallback.onResult(Integer.parseInt(json.optString("code")), GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG, finalGameInfo, "");
                            } else {
                                // A code that is not an integer makes parseInt throw, so the catch
                                // reports 0 instead.
                                getCloudArchiveCallback.onResult(Integer.parseInt(json.optString("code")), GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, finalGameInfo, "");
                            }
                        } else {
                            getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, finalGameInfo, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, finalGameInfo, "");
                    }
                } else {
                    getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, finalGameInfo, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback runs before the log line, so a throwing callback would skip the
                // log.
                getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, finalGameInfo, "");
                log("get cloud archive fail ：" + error.getMessage());
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    result = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramMap = new HashMap<>();

                String paramJson = GsonInstance.toJson(params);
                String mi = String.valueOf(Base64Encoder.encode(UserAppEnv.getAppEnv().jniCall("3", paramJson)));
                paramMap.put(API_VER_KEY, API_VER_VALUE);
                paramMap.put(ENCODE_DATA, mi);
                log("get cloud archive params = ：" + paramJson);
                return paramMap;
            }
        });
    }

    /**
     * Fetches several keys with one server call, then downloads every returned URL through
     * downloadBatchFiles; the callback value is always a JSON object string.
     */
    public static void getGameSaveInfoBatch(String gameInfoJson, final GetCloudArchiveCallback getCloudArchiveCallback) {
        // Accepts a JSON array, a JSON object whose keys are used, or comma-separated text;
        // duplicates are not removed.
        final List<String> requestKeys = parseKeys(gameInfoJson);
        if (requestKeys.isEmpty()) {
            // No usable keys fails at once with an empty dataKey and "{}" as the value, and no
            // request is made.
            getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, "", "{}");
            return;
        }

        final String requestKey = joinKeys(requestKeys);
        Map<String, Object> params = new HashMap<String, Object>();
        // The key list is serialized by Gson as a JSON array inside the parameter JSON.
        params.put("dataKeys", requestKeys);
        params.put("aid", AppContextProvider.getAppId());
        params.put("deviceId", DevicesUtils.getDeviceId());

        RequestQueue mRequestQueue = VolleySingleton.getInstance(AppContextProvider.getContext()).getRequestQueue();
        mRequestQueue.add(new StringRequest(Request.Method.POST, baseUrl() + BATCH_GET_DATA_PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String params = AesCipher.decryptString(response, PASSWORD,
                                "0000000000000000");
                        log("batch get cloud archive: " + params);
                        JSONObject json = new JSONObject(params);
                        if (json.has("code")) {
                            if (TextUtils.equals(NETWORK_SUCCESS_CODE, json.optString("code"))) {
                                JSONObject dataJson = json.optJSONObject("data");
                                // dataJson should map each requested key to its download URL. A
                                // missing data object arrives as null and is treated as no URLs at
                                // all.
                                downloadBatchFiles(requestKey, requestKeys, dataJson, getCloudArchiveCallback);
                            } else {
                                // As with the single fetch, a non-numeric code throws here and
                                // ends in the catch with result 0.
                                getCloudArchiveCallback.onResult(Integer.parseInt(json.optString("code")), GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, requestKey, "{}");
                            }
                        } else {
                            getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, requestKey, "{}");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, requestKey, "{}");
                    }
                } else {
                    getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, requestKey, "{}");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, requestKey, "{}");
                log("batch get cloud archive fail: " + error.getMessage());
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    result = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramMap = new HashMap<>();

                String paramJson = GsonInstance.toJson(params);
                String mi = String.valueOf(Base64Encoder.encode(UserAppEnv.getAppEnv().jniCall("3", paramJson)));
                paramMap.put(API_VER_KEY, API_VER_VALUE);
                paramMap.put(ENCODE_DATA, mi);
                log("batch get cloud archive params = " + paramJson);
                return paramMap;
            }
        });
    }

    /**
     * Downloads one save file and reports 1 with its URL-decoded text. Any HTTP or network error
     * reports 0 with an empty value.
     */
    private static void downloadFile(final String gameInfo, final String downloadUrl, final GetCloudArchiveCallback getCloudArchiveCallback) {
        String url = downloadUrl;
        if (!url.startsWith("http")) {
            url = "https://files.example" + (url.startsWith("/") ? "" : "/") + url;
        }

        RequestQueue mRequestQueue = VolleySingleton.getInstance(AppContextProvider.getContext()).getRequestQueue();
        // A raw Request is used with no success listener, so the result is delivered through the
        // deliverResponse override below.
        mRequestQueue.add(new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays 0 when no HTTP response arrived at all, such as on a timeout or when there
                // is no connection.
                int statusCode = 0;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }
                getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG, gameInfo, "");
                log("download file fail ：status code ：" + statusCode);
            }
        }) {
            @Override
            public String getBizName() {
                // Downloads are tagged with the CDN_ARCHIVE biz name, while the server calls use
                // CLOUDARCHIVE.
                return HostConstants.CDN_ARCHIVE.getBizName();
            }

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Raw bytes are kept here; turning them into text and URL-decoding them happen at
                // delivery.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] bytes) {
                String result = getString(bytes);
                if (result == null) {
                    getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG, gameInfo, "");
                    return;
                }
                log("download file content：" + result);
                getCloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_MSG, gameInfo, result);
            }

            // Returns null only when the bytes cannot be read as UTF-8; a failed URL decode keeps the raw text
            private String getString(byte[] bytes) {
                String s = null;
                try {
                    s = new String(bytes, "utf-8");
                    try {
                        s = URLDecoder.decode(s, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return s;
            }
        });
    }

    /**
     * Turns the batch key input into a trimmed list with blanks dropped. "a, b,,c" gives [a, b,
     * c], while empty input or a malformed JSON array or object gives an empty list.
     */
    private static List<String> parseKeys(String gameInfoJson) {
        List<String> keys = new ArrayList<String>();
        if (TextUtils.isEmpty(gameInfoJson)) {
            return keys;
        }

        try {
            String trimmed = gameInfoJson.trim();
            // The first non-space character picks the format: '[' means a JSON array of keys, and
            // '{' means an object whose keys are used.
            if (trimmed.startsWith("[")) {
                JSONArray array = new JSONArray(trimmed);
                // Non-string elements become their text through optString, so [1,"x"] yields
                // ["1","x"].
                for (int i = 0; i < array.length(); i++) {
                    addKeyIfValid(keys, array.optString(i));
                }
                return keys;
            }

            if (trimmed.startsWith("{")) {
                JSONObject json = new JSONObject(trimmed);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    addKeyIfValid(keys, iterator.next());
                }
                return keys;
            }

            // Plain text is split on commas, so a single key with no comma becomes a one-item
            // list.
            String[] parts = trimmed.split(",");
            for (String part : parts) {
                addKeyIfValid(keys, part);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keys;
    }

    /**
     * Builds an insertion-ordered map from a JSON object. Malformed JSON gives an empty map, which
     * the batch upload treats as a failure.
     */
    private static LinkedHashMap<String, String> parseKeyValueJson(String gameInfoJson) {
        LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(gameInfoJson)) {
            return keyValueMap;
        }

        try {
            JSONObject json = new JSONObject(gameInfoJson);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String rawKey = iterator.next();
                String key = rawKey;
                // Keys are trimmed, and whitespace-only keys are skipped. When " a" and "a" trim
                // to the same key, the value read later overwrites the earlier one.
                if (!TextUtils.isEmpty(key)) {
                    key = key.trim();
                }
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // The value is looked up with the untrimmed key, since only the map entry uses the
                // trimmed form.
                Object value = json.opt(rawKey);
                // JSON null becomes "", and other values become their text: 5 becomes "5", and a
                // nested object becomes its JSON string.
                keyValueMap.put(key, value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyValueMap;
    }

    /**
     * Adds keyValue trimmed, ignoring null, empty and whitespace-only input.
     */
    private static void addKeyIfValid(List<String> keys, String keyValue) {
        if (keyValue == null) {
            return;
        }

        String key = keyValue.trim();
        if (!TextUtils.isEmpty(key)) {
            keys.add(key);
        }
    }

    /**
     * Joins with commas and no spaces: [a, b] gives "a,b", and an empty input gives "".
     */
    private static String joinKeys(Iterable<String> keys) {
        StringBuilder requestKey = new StringBuilder();
        for (String key : keys) {
            if (requestKey.length() > 0) {
                requestKey.append(",");
            }
            requestKey.append(key);
        }
        return requestKey.toString();
    }

    /**
     * Starts one download per requested key and collects key to text into resultData. A single
     * callback fires after all keys complete, with 1 only if no download failed.
     */
    private static void downloadBatchFiles(final String requestKey, final List<String> requestKeys,
                                           final JSONObject dataJson, final GetCloudArchiveCallback getCloudArchiveCallback) {
        // totalCount counts duplicate keys too. Each duplicate still completes once, but
        // resultData holds it once, so completion is reached with fewer entries.
        final int totalCount = requestKeys.size();
        final Object lock = new Object();
        final int[] completeCount = {0};
        final boolean[] allSuccess = {true};
        final JSONObject resultData = new JSONObject();

        for (final String key : requestKeys) {
            // A key with no URL in the server data is recorded as "" and counted as complete
            // without touching allSuccess.
            String downloadUrl = dataJson == null ? "" : dataJson.optString(key);
            if (TextUtils.isEmpty(downloadUrl)) {
                // Uses the same lock as the download callbacks, so the counters and resultData are
                // changed by one thread at a time.
                synchronized (lock) {
                    try {
                        resultData.put(key, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    completeCount[0]++;
                    // If no key has a URL, this branch fires the final callback inside the loop,
                    // with 1 and every value "".
                    if (completeCount[0] == totalCount) {
                        boolean success = allSuccess[0];
                        getCloudArchiveCallback.onResult(success ? 1 : 0, success
                                ? GET_CLOUD_ARCHIVE_SUCCESS_MSG : GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG,
                                requestKey, resultData.toString());
                    }
                }
                continue;
            }

            downloadFile(key, downloadUrl, new GetCloudArchiveCallback() {
                @Override
                public void onResult(int result, String msg, String dataKey, String dataValue) {
                    synchronized (lock) {
                        // One failed download turns the whole batch result to 0, while its key is
                        // still recorded with an empty value.
                        if (result != 1) {
                            allSuccess[0] = false;
                        }
                        try {
                            // downloadFile echoes the key it was given as dataKey, so each entry
                            // lands under the requested key.
                            resultData.put(dataKey, dataValue == null ? "" : dataValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        completeCount[0]++;
                        if (completeCount[0] == totalCount) {
                            boolean success = allSuccess[0];
                            getCloudArchiveCallback.onResult(success ? 1 : 0, success
                                    ? GET_CLOUD_ARCHIVE_SUCCESS_MSG : GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG,
                                    requestKey, resultData.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * The system property is read on every call, so setting it changes the server for all requests
     * made afterwards.
     */
    private static String baseUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, BASE_URL);
    }

    /**
     * All log lines, including decrypted replies and downloaded content, go through Logger at
     * debug level under one tag.
     */
    private static void log(String s) {
        Logger.LogD(TAG, s);
    }
}
