// Stand-in for the BidMachine SDK's unified banner ad request type (io.bidmachine.unified.Ir).
package io.bidmachine.unified;

public class Ir {
}
