// Stand-in for Google Mobile Ads' internal class zzieq (an obfuscated name): an item of an indexed container.
// The project names it as a type only (ZzielAccessor).
package com.google.android.gms.internal.ads;

public final class zzieq {
}
