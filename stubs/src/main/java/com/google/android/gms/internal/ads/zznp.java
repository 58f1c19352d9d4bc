// Stand-in for Google Mobile Ads' internal class zznp (an obfuscated name): the time of a player event.
// The project names it as a type only (PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zznp {
}
