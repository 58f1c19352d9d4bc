// Stand-in for Google Mobile Ads' internal builder type zzdby (an obfuscated name): a builder
// that takes a zzfia and a zzfhe and gives what it built.
package com.google.android.gms.internal.ads;

public interface zzdby {

    Object zza_3();

    void zzc(zzfia value);

    void zzb(zzfhe value);
}
