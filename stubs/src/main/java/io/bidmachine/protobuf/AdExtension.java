// Stand-in for the BidMachine SDK's AdExtension protobuf message (only the nested EventConfiguration type is used).
package io.bidmachine.protobuf;

public final class AdExtension {

    public static final class EventConfiguration {
    }
}
