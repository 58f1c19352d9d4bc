// Stand-in for BidMachine's relocated Media3 video size type (YOt): passed to player listeners, no members used.
package io.bidmachine.media3.common;

public class YOt {
}
