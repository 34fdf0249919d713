/*
 * Builds one log line stamped to the millisecond and hands it to Logan; AsyncLogger calls write
 * from its pool threads while holding its class lock.
 */
package com.meituan.ssologin.utils.log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

public class LoganWriter {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * HH yields hours 0 to 23, so midnight prints as 00. SimpleDateFormat is not thread-safe, so the
   * shared formatters depend on AsyncLogger's class lock.
   */
  private final static SimpleDateFormat timestampFormat =
      new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");
  private final static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

  public void write(String level, String threadTag, String msg) {
    Object[] objectArray = {level, threadTag, msg};
    ChangeQuickRedirect changeQuickRedirect = LoganWriter.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "469f25d25e4a5f365936e7c074095877", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "469f25d25e4a5f365936e7c074095877");
      return;
    }
    try {
      long time = System.currentTimeMillis();
      // format accepts the millisecond count as a Number, and the line then reads like
      // "<timestamp> LEVEL_I main/5 Tag text", with fields separated by single spaces and a
      // newline at the end.
      String timestamp = timestampFormat.format(time);
      Logan.w(new StringBuffer(timestamp).append(' ')
          .append(level).append(' ').append(threadTag).append(' ')
          .append(msg).append('\n').toString(), 20);
    } catch (Exception e) {
      // Failures are printed with their stack trace and not rethrown, so a failed write does not
      // break the calling task.
      e.printStackTrace();
    }
  }
}
