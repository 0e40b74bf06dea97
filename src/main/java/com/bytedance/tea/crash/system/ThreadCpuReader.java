/*
 * Computes a thread's CPU time in ms from /proc/self/task/<tid>/stat: fields 11 and 12 times ms
 * per tick, e.g. 50 and 30 at 10 ms give 800; unreadable files give -1.
 */
package com.bytedance.tea.crash.system;

import com.bytedance.tea.crash.util.FileUtils2;

public class ThreadCpuReader {

  public static long getCpuTime(int tid) {
    String fileName = "/proc/self/task/" + tid + "/stat";
    String[] parts = FileUtils2.readSplit(fileName);
    if (parts == null) {
      return -1;
    }
    return Long.parseLong(parts[11]) * SystemInfo.Clock.msPerTick() +
      Long.parseLong(parts[12]) * SystemInfo.Clock.msPerTick();
  }
}
