/*
 * Throws IllegalArgumentException with a String.format message when the expression is false.
 */
package app.util;

class Preconditions {

  static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    if (!expression){
      throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
    }
  }

}
