// Stand-in for the Vallania SDK's relocated OkHttp class b_2 (an obfuscated name); a is its shared
// default instance (OkHttpCallFactory).
package com.vallania.sdk.okhttp3;

public final class b_2 {

    public static final b_2 a = new b_2();
}
