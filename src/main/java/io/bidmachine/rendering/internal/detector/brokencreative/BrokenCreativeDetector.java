package io.bidmachine.rendering.internal.detector.brokencreative;

/**
 * Watches a creative for breakage (the rendering engine hands it in; the forms only pass it on).
 */
public interface BrokenCreativeDetector {
}
