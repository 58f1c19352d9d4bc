// Stand-in for Google Mobile Ads' internal class zzaep (an obfuscated name): the source of ad events.
// The project names it as a type only (AdEventLogger).
package com.google.android.gms.internal.ads;

public final class zzaep {
}
