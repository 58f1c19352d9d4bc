// Stand-in for Google Mobile Ads' internal class zzxb (an obfuscated name): the info of a media load event.
// The project names it as a type only (PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzxb {
}
