// Stand-in for Google Mobile Ads' internal class zznb (an obfuscated name): a media codec's config.
// The project names it as a type only (CodecHelper).
package com.google.android.gms.internal.ads;

public final class zznb {
}
