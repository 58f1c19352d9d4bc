// Stand-in for Google Mobile Ads' internal class zzv (an obfuscated name): a loaded ad, or the info of a load event.
// The project names it as a type only (AdEventLogger, PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzv {
}
