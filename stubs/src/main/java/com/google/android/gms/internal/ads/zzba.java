// Stand-in for Google Mobile Ads' internal class zzba (an obfuscated name): a media format.
// The project names it as a type only (PlayerEventSink).
package com.google.android.gms.internal.ads;

public final class zzba {
}
