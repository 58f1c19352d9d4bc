// Stand-in for BidMachine's relocated Media3 playback parameters type (TQrmz): passed to player listeners, no members used.
package io.bidmachine.media3.common;

public class TQrmz {
}
