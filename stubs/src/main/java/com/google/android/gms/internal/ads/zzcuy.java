// Stand-in for Google Mobile Ads' internal builder zzcuy (an obfuscated name), one kind of zzdby (AdsRequestUtils).
package com.google.android.gms.internal.ads;

public interface zzcuy extends zzdby {
}
