// Stand-in for the Pangle mediation SDK's PAGMConfig, the settings the SDK is started with (built
// by its Builder). The stand-in's start reads the app id; the privacy and debug settings are taken
// and logged by PAGMSdk, there being no ad server to pass them to.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGMConfig {
    final String appId;
    final String settings;

    private PAGMConfig(Builder builder) {
        appId = builder.appId;
        settings = "appId=" + builder.appId + " debugLog=" + builder.debugLog + " multiProcess="
                + builder.multiProcess + " gdprConsent=" + builder.gdprConsent + " childDirected="
                + builder.childDirected + " userData=" + builder.userData;
    }

    public static class Builder {
        private String appId = "";
        private boolean debugLog;
        private boolean multiProcess;
        // -1: not set, the SDK's default applies.
        private int gdprConsent = -1;
        private int childDirected = -1;
        private String userData = "";

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder supportMultiProcess(boolean multiProcess) {
            this.multiProcess = multiProcess;
            return this;
        }

        public Builder setGDPRConsent(int gdprConsent) {
            this.gdprConsent = gdprConsent;
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder setUserData(String userData) {
            this.userData = userData;
            return this;
        }

        public PAGMConfig build() {
            return new PAGMConfig(this);
        }
    }
}
