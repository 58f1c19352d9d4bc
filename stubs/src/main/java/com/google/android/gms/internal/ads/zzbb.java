// Stand-in for Google Mobile Ads' internal class zzbb (an obfuscated name): a decoder.
// The project names it as a type only (PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzbb {
}
