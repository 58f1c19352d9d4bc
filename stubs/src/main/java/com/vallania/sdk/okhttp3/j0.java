// Stand-in for the Vallania SDK's relocated OkHttp class j0 (an obfuscated name): a request.
// The project names it as a type only (OkHttpCallFactory).
package com.vallania.sdk.okhttp3;

public final class j0 {
}
