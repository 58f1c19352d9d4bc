// Stand-in for the BidMachine SDK's tracked-event info (io.bidmachine.tracking.Kr).
package io.bidmachine.tracking;

public class Kr {
}
