// Stand-in for BidMachine's NetworkRegistryCallback: hears how registering the ad networks went.
// The project names it as a type only (NetworkRegistryTask).
package io.bidmachine;

public interface NetworkRegistryCallback {
}
