package app.util;

import com.common.common.utils.DevicesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device as a test device: a "device" test event naming it.
 */
public class TestDeviceReporter {

    public static void uploadDevice() {
        JSONObject device = new JSONObject();
        try {
            device.put("deviceId", DevicesUtils.getDeviceId());
            device.put("model", AppContextProvider.getModel());
            device.put("pkg", AppContextProvider.getContext().getPackageName());
        } catch (JSONException e) {
            return;
        }
        TestEventReporter.reportTestEvent("device", device);
    }
}
