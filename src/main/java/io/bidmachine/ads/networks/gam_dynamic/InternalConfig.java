package io.bidmachine.ads.networks.gam_dynamic;

/**
 * The network's settings handed to each internal ad; the GAM dynamic network has none of its own.
 */
final class InternalConfig {
}
