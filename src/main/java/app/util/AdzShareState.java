/*
 * Holds an enabled flag and an adzCode string, both fixed at construction.
 */
package app.util;

public final class AdzShareState {

   public final boolean enabled;
   public final String adzCode;

   public AdzShareState(boolean enabled, String adzCode) {
       this.enabled = enabled;
       this.adzCode = adzCode;
   }
}
