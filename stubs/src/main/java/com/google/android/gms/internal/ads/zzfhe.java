// Stand-in for Google Mobile Ads' internal class zzfhe (an obfuscated name): the request info handed to an ad builder.
// The project names it as a type only (AdBuilderSupport, AdsRequestUtils).
package com.google.android.gms.internal.ads;

public final class zzfhe {
}
