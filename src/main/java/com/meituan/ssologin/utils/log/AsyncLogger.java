/*
 * Writes log lines away from the caller's thread through one shared instance. log formats the
 * message and tags it with the caller and the thread. Messages below the static minimum level are
 * dropped, and the rest are handed to the executor. Each task checks the level again while holding
 * the AsyncLogger class lock, then passes the level name, tag and message to the static
 * LoganWriter. Exceptions along this path are printed to standard output, not thrown back to the
 * caller.
 */
package com.meituan.ssologin.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class AsyncLogger {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * VERBOSE
   */
  public static final int LEVEL_V = 0x1;

  /**
   * DEBUG
   */
  public static final int LEVEL_D = 0x2;

  /**
   * INFO
   */
  public static final int LEVEL_I = 0x3;

  /**
   * WARN
   */
  public static final int LEVEL_W = 0x4;

  /**
   * ERROR
   */
  public static final int LEVEL_E = 0x5;
  /**
   * The level constants run from 1 to 5, and writeIfEnabled drops only levels below logLevel, so
   * this default lets every level through.
   */
  private static final int DEFAULT_LEVEL = 0x1;
  public ExecutorService executor;
  private static int logLevel = DEFAULT_LEVEL;
  /**
   * Static, yet assigned in the constructor; it is non-null once InstanceHolder has created the
   * single instance.
   */
  private static LoganWriter writer;

  private AsyncLogger() {
    Object[] objectArray = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = AsyncLogger.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "a3c051b9a209dd28bf451fff81071012", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "a3c051b9a209dd28bf451fff81071012");
      return;
    }
    // Both the writer and the executor must exist before submit runs, since tasks go to executor
    // and write through writer.
    writer = new LoganWriter();
    executor = Jarvis.newCachedThreadPool("sso-log");
  }

  public static AsyncLogger getInstance() {
    Object[] objectArray = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = AsyncLogger.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, null, changeQuickRedirect, true, "9a44f40f7c5b08f1ff84c219547de885", 4611686018427387904L)) {
      return (AsyncLogger) PatchProxy.accessDispatch(objectArray, null, changeQuickRedirect, true, "9a44f40f7c5b08f1ff84c219547de885");
    }
    return InstanceHolder.getInstance();
  }

  /**
   * Any Throwable from formatting or submitting is printed and swallowed, so the caller never
   * receives a logging error.
   */
  public void log(Object caller, String format, Object... args) {
    Object[] objectArray = {caller, format, args};
    ChangeQuickRedirect changeQuickRedirect = AsyncLogger.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "a1d81d704ea69a7b09dd2a5d2e569007", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "a1d81d704ea69a7b09dd2a5d2e569007");
      return;
    }
    try {
      logFormatted(caller, format, args);
    } catch (Throwable t) {
      System.out.println(t.toString());
    }
  }

  private void logFormatted(Object caller, String format, Object... args) {
    Object[] objectArray = {caller, format, args};
    ChangeQuickRedirect changeQuickRedirect = AsyncLogger.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "8ecf8bda5978de4e2381c73c934a99b2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "8ecf8bda5978de4e2381c73c934a99b2");
      return;
    }
    try {
      // Formatting applies only when args are given: log(this, "rate 50%") with no args is kept
      // verbatim, while the same text with args makes String.format reject the trailing '%', and
      // the catch below prints that error.
      String msg = (args != null && args.length > 0) ? String.format(format, args) : format;
      // Every message from log is written at LEVEL_I.
      writeIfEnabled(LEVEL_I, getTag(caller), msg);
    } catch (Throwable t) {
      System.out.println(t.toString());
    }
  }

  private String getTag(Object caller) {
    Object[] objectArray = {caller};
    ChangeQuickRedirect changeQuickRedirect = AsyncLogger.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "4dddab665a0a81774a1c476d255b915a", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "4dddab665a0a81774a1c476d255b915a");
    }
    // A String caller is used directly as the tag, and any other object gives its class's simple
    // name; a null caller throws here, and logFormatted catches and prints it.
    return caller instanceof String ?
        (String) caller : caller.getClass().getSimpleName();
  }

  private void writeIfEnabled(int level, String tag, String msg) {
    Object[] objectArray = {new Integer(level), tag, msg};
    ChangeQuickRedirect changeQuickRedirect = AsyncLogger.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "d417c1ae5fc9d025b90aa9b839b6b029", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "d417c1ae5fc9d025b90aa9b839b6b029");
      return;
    }
    //constrain log level
    if (logLevel > level) {
      return;
    }
    // Built on the caller's thread, so the tag names the thread that logged, e.g. "main/5
    // LoginTag", not the pool thread that writes later.
    String threadTag =
        Thread.currentThread().getName() + '/' + Thread.currentThread().getPriority() + ' ' + tag;
    if (writer != null) {
      this.submit(level, msg, threadTag);
    }
  }

  private void submit(final int level, final String msg, final String threadTag) {
    Object[] objectArray = {new Integer(level), msg, threadTag};
    ChangeQuickRedirect changeQuickRedirect = AsyncLogger.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "03f4fa56fc5833fc7f60bf02563ab3ac", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "03f4fa56fc5833fc7f60bf02563ab3ac");
      return;
    }
    // The task runs later on a pool thread, so lines from concurrent callers may be written in a
    // different order than they were logged.
    this.executor.execute(new Runnable() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        Object[] objectArray = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "0d82f679d1c875ad320a1049b7d53b87", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "0d82f679d1c875ad320a1049b7d53b87");
          return;
        }
        try {
          // Serialises writes from pool threads; the level is checked again inside the lock before
          // anything is written.
          synchronized (AsyncLogger.class) {
            if (logLevel <= level) {
              String levelName = AsyncLogger.this.levelName(level);
              if (writer != null) {
                writer.write(levelName, threadTag, msg);
              }
            }
          }
        } catch (Exception e) {
          System.out.println(e.toString());
        }
      }
    });
  }

  /**
   * Maps the five level constants to their names, and any other value yields an empty string.
   */
  private String levelName(int level) {
    Object[] objectArray = {new Integer(level)};
    ChangeQuickRedirect changeQuickRedirect = AsyncLogger.changeQuickRedirect;
    if (PatchProxy.isSupport(objectArray, this, changeQuickRedirect, false, "e68e697d49a187c8591a7a173564ac99", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objectArray, this, changeQuickRedirect, false, "e68e697d49a187c8591a7a173564ac99");
    }
    switch (level) {
      case LEVEL_V:
        return "LEVEL_V";
      case LEVEL_D:
        return "LEVEL_D";
      case LEVEL_I:
        return "LEVEL_I";
      case LEVEL_W:
        return "LEVEL_W";
      case LEVEL_E:
        return "LEVEL_E";
      default:
        return "";
    }
  }

  /**
   * The instance is created when this holder class is first initialised, and creating it also sets
   * the static writer.
   */
  public static class InstanceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AsyncLogger instance = new AsyncLogger();

    public static AsyncLogger getInstance() {
      return instance;
    }
  }
}
