// Stand-in for Pangle's internal class qvw (an obfuscated name) of its event log: sg_2 is the
// module of an error, qvw_2 the build config of an event. The project names them as types only
// (ErrorLogHelper, EventLogHelper).
package com.bytedance.sdk.openadsdk.eh.sg.sg;

public final class qvw {

    public static final class sg_2 {
    }

    public static final class qvw_2 {
    }
}
