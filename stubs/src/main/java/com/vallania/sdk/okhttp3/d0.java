// Stand-in for the Vallania SDK's relocated OkHttp class d0 (an obfuscated name): a call.
// The project names it as a type only (OkHttpCallFactory).
package com.vallania.sdk.okhttp3;

public final class d0 {
}
