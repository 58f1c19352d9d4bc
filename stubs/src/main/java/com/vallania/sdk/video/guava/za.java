// Stand-in for the Vallania SDK's za (an obfuscated name): an extractor of one media container
// format. The project names it as a type only (MediaExtractorFactory).
package com.vallania.sdk.video.guava;

public interface za {
}
