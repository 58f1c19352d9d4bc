// Stand-in for the Vallania SDK's d6 (an obfuscated name). The project names it as a type only
// (EmptyMapProvider).
package com.vallania.sdk.video.guava;

public final class d6 {
}
