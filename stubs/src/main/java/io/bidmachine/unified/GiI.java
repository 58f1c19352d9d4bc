// Stand-in for the BidMachine SDK's unified network ad parameters type (io.bidmachine.unified.GiI).
package io.bidmachine.unified;

public class GiI {
}
