// Stand-in for Google Mobile Ads' internal class zzjc (an obfuscated name): an RTB ad, or the data of a media load.
// The project names it as a type only (AdEventLogger, PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzjc {
}
