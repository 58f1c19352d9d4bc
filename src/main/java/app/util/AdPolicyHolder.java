/*
 * Final class with no declared members, so it holds no state or behavior.
 */
package app.util;

public final class AdPolicyHolder {
}
