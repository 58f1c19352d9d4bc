// Stand-in for BidMachine's relocated Media3 DeviceInfo (playback device info): passed to player listeners, no members used.
package io.bidmachine.media3.common;

public class DeviceInfo {
}
