/*
 * Captures recent logcat output by running the logcat command with a line count and a minimum
 * priority filter. Two reader threads drain stdout and stderr into one shared thread-safe list,
 * and a killer thread destroys the process after 3000 ms. The caller waits for the process, then
 * destroys it and returns the list with whatever lines were collected; the readers are not joined,
 * so lines can still be added after return.
 */
package com.bytedance.tea.crash.system;

import android.os.Build;

import com.bytedance.tea.crash.util.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class Logcat {

  /**
   * Index 0..5 maps from verbose to fatal; out-of-range values such as -1 or 6 fall back to "*:V",
   * which shows every priority.
   */
  private static String toLogcatFilter(int priority) {
    String[] filters = new String[] {
      "*:V",
      "*:D",
      "*:I",
      "*:W",
      "*:E",
      "*:F"
    };
    if (priority < 0 || priority >= filters.length) {
      return filters[0];
    } else {
      return filters[priority];
    }
  }

  public static List<String> readLogcat(int lines, int priority) {
    CopyOnWriteArrayList<String> logs = new CopyOnWriteArrayList<>();

    // Example: readLogcat(200, 4) runs "logcat -t 200 *:E", the last 200 lines at error priority
    // or higher.
    List<String> cmds = new ArrayList<>(4);
    cmds.add("logcat");
    cmds.add("-t");
    cmds.add(String.valueOf(lines));
    cmds.add(toLogcatFilter(priority));
    // A null environment makes the child inherit this process's environment.
    String[] envp = null;

    Process process = null;
    try {
      process = Runtime.getRuntime().exec(cmds.toArray(new String[4]), envp);
      (new StreamReader(process.getInputStream(), logs)).start();
      (new StreamReader(process.getErrorStream(), logs)).start();

      // just try best, won't block more than 3000ms
      (new ProcessKiller(process, 3000)).start();
      // waitFor with a timeout exists only from API 26; older versions block until exit and rely
      // on ProcessKiller ending the process after 3000 ms.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        process.waitFor(3000, TimeUnit.MILLISECONDS);
      } else {
        process.waitFor();
      }
    } catch (Throwable throwable) {
      // On failure the lines read so far are still returned.
      throwable.printStackTrace();
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
    return logs;
  }

  private static class StreamReader extends Thread {
    private InputStream stream;
    // notice that this list is thread-safe
    private List<String> lines;

    StreamReader(InputStream stream, List<String> lines) {
      this.stream = stream;
      this.lines = lines;
    }

    @Override
    public void run() {
      BufferedReader reader = null;
      reader = new BufferedReader(new InputStreamReader(this.stream));
      String line = null;
      // Each stream has its own 32768-byte budget, counted in UTF-8 bytes; the line that crosses
      // it is dropped and reading stops.
      int bytesLeft = 32768;
      try {
        while ((line = reader.readLine()) != null) {
          // Separator lines are skipped before the budget is charged, so they cost nothing.
          if (line.startsWith("---------")) {
            // skip header of the logcat
            continue;
          }
          bytesLeft -= line.getBytes("UTF-8").length;
          if (bytesLeft < 0) {
            // stop once the byte budget is used up
            break;
          }
          lines.add(line);
        }
      } catch (IOException e) {
      } finally {
        StreamUtils.closeQuietly(reader);
      }
    }
  }

  private static class ProcessKiller extends Thread {
    private Process process;
    private long timeoutMillis;

    public ProcessKiller(Process process, long timeoutMillis) {
      this.process = process;
      this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
      try {
        sleep(timeoutMillis);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // An interrupted sleep still falls through to destroy, ending the process early.
      if (this.process != null) {
        this.process.destroy();
      }
    }
  }
}
