// Stand-in for the Vallania SDK's ji (an obfuscated name): one media extractor; d() is its factory,
// a new extractor each call.
package com.vallania.sdk.video.guava;

public final class ji implements za {

    public static za[] d() {
        return new za[] {new ji()};
    }
}
