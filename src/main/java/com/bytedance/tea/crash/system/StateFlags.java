/*
 * Holds one process-wide 64-bit flag set; addFlags ORs bits in with compare-and-set, and after
 * five failed attempts it returns without setting them.
 */
package com.bytedance.tea.crash.system;

import java.util.concurrent.atomic.AtomicReference;

public class StateFlags {
  private final static AtomicReference<Long> bits = new AtomicReference<>(0L);

  public static void addFlags(long flags) {
    /* CAS at most 5 times */
    for (int i = 0; i < 5; ++i) {
      Long original = bits.get();
      if (bits.compareAndSet(original, original | flags)) {
        break;
      }
    }
  }
}
