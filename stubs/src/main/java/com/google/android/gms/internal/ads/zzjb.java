// Stand-in for Google Mobile Ads' internal class zzjb (an obfuscated name): an ad request, or decoder counters.
// The project names it as a type only (AdEventLogger, PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzjb {
}
