// Stand-in for the BidMachine SDK's TrackEventType: the kinds of ad events the host tracks (no kind is named by the code here).
package io.bidmachine;

public enum TrackEventType {
}
