/*
 * Null-safe emptiness checks; a string of only spaces counts as non-empty.
 */
package com.obvirix.util.functions;

public class StringUtils {

  public static boolean isNullOrEmpty(String string) {
    return null == string || string.isEmpty();
  }

  public static boolean isNotNullOrEmpty(String string) {
    return !isNullOrEmpty(string);
  }
}
