// Stand-in for Google Mobile Ads' internal builder zzdnf (an obfuscated name), one kind of zzdby (AdBuilderSupport).
package com.google.android.gms.internal.ads;

public interface zzdnf extends zzdby {
}
