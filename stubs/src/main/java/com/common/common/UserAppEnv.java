// Stand-in for the framework's native library, which is not part of this build: its request
// sealing (operation "3", used on cloud-save requests) is not done here, so the request's bytes go
// on as they are, and the transport's Base64 is all they get.
package com.common.common;

import java.nio.charset.StandardCharsets;

/** The app's environment for calls into the framework's native library. */
public class UserAppEnv {
    private static final UserAppEnv APP_ENV = new UserAppEnv();

    public static UserAppEnv getAppEnv() {
        return APP_ENV;
    }

    /**
     * Operation "3" seals a request body for the server; any other operation is unknown and gives
     * null.
     */
    public byte[] jniCall(String operation, String data) {
        if (!"3".equals(operation) || data == null) {
            return null;
        }
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
