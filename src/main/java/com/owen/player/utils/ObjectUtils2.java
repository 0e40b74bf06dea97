/*
 * Null-safe equality test and a combined hash over any number of fields.
 */
package com.owen.player.utils;

import java.util.Arrays;

public class ObjectUtils2 {
  public static boolean equal(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }


  public static int hashAll(Object ... fields) {

    return Arrays.hashCode(fields);
  }


}
