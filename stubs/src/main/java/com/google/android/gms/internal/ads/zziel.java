// Stand-in for Google Mobile Ads' internal zziel (an obfuscated name): an indexed container of
// zzieq items (ZzielAccessor).
package com.google.android.gms.internal.ads;

public interface zziel {

    zzieq zze_3(int index);
}
