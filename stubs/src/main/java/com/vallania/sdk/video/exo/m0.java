// Stand-in for the Vallania SDK's m0 (an obfuscated name): the format of a media track.
// The project names it as a type only (BaseLabel).
package com.vallania.sdk.video.exo;

public final class m0 {
}
