// Stand-in for Google Mobile Ads' internal class zziz (an obfuscated name): an ad config.
// The project names it as a type only (AdEventLogger).
package com.google.android.gms.internal.ads;

public final class zziz {
}
