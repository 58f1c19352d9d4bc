// Stand-in for Google Mobile Ads' internal class zzau (an obfuscated name): the reason of a player event.
// The project names it as a type only (PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzau {
}
