// Stand-in for the BidMachine SDK's event-tracking handler type (io.bidmachine.tracking.ya).
package io.bidmachine.tracking;

public interface ya {
}
