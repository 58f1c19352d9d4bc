// Stand-in for Google Mobile Ads' internal class zzno (an obfuscated name): renderer counters.
// The project names it as a type only (PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzno {
}
