// Stand-in for Google Mobile Ads' internal class zzfzl (an obfuscated name): the context of a path lookup.
// The project names it as a type only (FilePathUtil).
package com.google.android.gms.internal.ads;

public final class zzfzl {
}
