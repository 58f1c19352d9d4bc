// Stand-in for the Vallania SDK's h1 (an obfuscated name): a builder of media metadata.
// The project names it as a type only (BaseLabel).
package com.vallania.sdk.video.exo;

public final class h1 {
}
