package io.bidmachine.ads.networks.gam_dynamic;

/**
 * Information a network keeps about an ad unit; the GAM dynamic network keeps none.
 */
final class AdInfo {
}
