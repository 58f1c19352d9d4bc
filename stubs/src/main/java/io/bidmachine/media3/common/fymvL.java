// Stand-in for BidMachine's relocated Media3 tracks type (fymvL): passed to player listeners, no members used.
package io.bidmachine.media3.common;

public class fymvL {
}
