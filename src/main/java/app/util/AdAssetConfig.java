/*
 * Declares a final class that has no fields and no methods.
 */
package app.util;

public final class AdAssetConfig {
}
