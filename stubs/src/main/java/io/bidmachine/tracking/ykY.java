// Stand-in for the BidMachine SDK's tracking request (io.bidmachine.tracking.ykY).
package io.bidmachine.tracking;

public class ykY {
}
