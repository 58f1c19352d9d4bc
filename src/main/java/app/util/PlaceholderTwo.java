/*
 * Empty final class with only a no-argument constructor and no state.
 */
package app.util;

public final class PlaceholderTwo {
   public  PlaceholderTwo(){
   }
}
