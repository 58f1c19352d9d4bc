// Stand-in for BidMachine's relocated Media3 audio attributes type (NEbPJ): passed to player listeners, no members used.
package io.bidmachine.media3.common;

public class NEbPJ {
}
