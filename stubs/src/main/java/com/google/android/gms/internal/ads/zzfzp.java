// Stand-in for Google Mobile Ads' internal zzfzp (an obfuscated name): how a path is resolved;
// zza is the library's default (FilePathUtil).
package com.google.android.gms.internal.ads;

public final class zzfzp {

    public static final zzfzp zza = new zzfzp();
}
