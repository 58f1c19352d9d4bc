// Stand-in for Google Mobile Ads' internal class zznn (an obfuscated name): the player or media source of an event.
// The project names it as a type only (PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zznn {
}
