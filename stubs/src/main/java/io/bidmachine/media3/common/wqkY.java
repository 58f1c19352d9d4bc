// Stand-in for BidMachine's relocated Media3 timeline type (wqkY): passed to player listeners, no members used.
package io.bidmachine.media3.common;

public class wqkY {
}
