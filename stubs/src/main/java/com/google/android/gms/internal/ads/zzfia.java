// Stand-in for Google Mobile Ads' internal class zzfia (an obfuscated name): a value handed to an ad builder.
// The project names it as a type only (AdBuilderSupport, AdsRequestUtils).
package com.google.android.gms.internal.ads;

public final class zzfia {
}
