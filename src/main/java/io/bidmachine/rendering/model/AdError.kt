package io.bidmachine.rendering.model

/**
 * The forms' name for RenderingError.
 */
typealias AdError = RenderingError
