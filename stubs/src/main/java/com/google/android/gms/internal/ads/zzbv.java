// Stand-in for Google Mobile Ads' internal class zzbv (an obfuscated name): ad metadata, or a video size.
// The project names it as a type only (AdEventLogger, PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzbv {
}
