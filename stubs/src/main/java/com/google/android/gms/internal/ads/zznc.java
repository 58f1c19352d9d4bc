// Stand-in for Google Mobile Ads' internal class zznc (an obfuscated name): a media codec.
// The project names it as a type only (CodecHelper).
package com.google.android.gms.internal.ads;

public final class zznc {
}
