// Stand-in for Google Mobile Ads' internal class zzxg (an obfuscated name): the data of a media load.
// The project names it as a type only (PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzxg {
}
