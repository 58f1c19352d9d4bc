// Stand-in for Google Mobile Ads' internal class zzahb (an obfuscated name): the receivers of an ad's JavaScript messages.
// The project names it as a type only (AdFlagChecker).
package com.google.android.gms.internal.ads;

public final class zzahb {
}
