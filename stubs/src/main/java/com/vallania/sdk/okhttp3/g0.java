// Stand-in for the Vallania SDK's relocated OkHttp class g0 (an obfuscated name): a call's callback.
// The project names it as a type only (OkHttpCallFactory).
package com.vallania.sdk.okhttp3;

public final class g0 {
}
