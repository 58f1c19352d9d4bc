// Stand-in for BidMachine's relocated Media3 cue group type (io.bidmachine.media3.common.text.Kr): passed to player listeners, no members used.
package io.bidmachine.media3.common.text;

public class Kr {
}
