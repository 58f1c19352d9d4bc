/*
 * Holds one static method that does nothing when called.
 */
package app.util;

public final class NoOpHelper {

   public static void noOp() {
   }
}
