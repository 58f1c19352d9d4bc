// Stand-in for the BidMachine SDK's VisibilitySource: who decides that an ad was seen.
package io.bidmachine.core;

public enum VisibilitySource {
    BidMachine
}
