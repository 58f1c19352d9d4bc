// Stand-in for the BidMachine SDK's unified fullscreen ad request type (io.bidmachine.unified.gghm).
package io.bidmachine.unified;

public class gghm {
}
