// Stand-in for BidMachine's relocated Media3 MediaMetadata: passed to player listeners, no members used.
package io.bidmachine.media3.common;

public class MediaMetadata {
}
