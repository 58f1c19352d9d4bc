package com.common.common;

/**
 * The SDK's server businesses: a request names the one it belongs to (its business name), under
 * which the network layer records its outcome.
 */
public enum HostConstants {
    REMOTECFG("remoteConfig"),
    CDN("cdn"),
    CLOUDARCHIVE("cloudArchive"),
    CDN_ARCHIVE("cdnArchive");

    private final String bizName;

    HostConstants(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }
}
