/*
 * Singleton logger that builds a message on the caller's thread and writes it on a pool thread.
 * log calls formatAndLog, which builds the text with String.format and derives a tag from the
 * source object. print then filters by logLevel, prefixes the caller thread's name and priority,
 * and hands off to printAsync. The queued task takes the class lock, checks the level again and
 * passes the level name, tag and message to the shared LoganLogWriter. Failures are caught and
 * printed to standard output, so log never throws to its caller.
 */
package com.meituan.ssologin.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class SsoLogger {

    /**
     * Static, but assigned by the constructor. print and the task skip writing while it is null.
     */
    private static LoganLogWriter writer;
    /**
     * A message is written only when its level is at least this value. print always passes 3, so
     * with 1 every message qualifies.
     */
    private static int logLevel = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The pool comes from Jarvis.newCachedThreadPool with the name "sso-log", and every write runs
     * on it.
     */
    public ExecutorService executor;

    /**
     * Lets the anonymous task reach the private toLevelName.
     */
    public static String getLevelName(SsoLogger logger, int level) {
        return logger.toLevelName(level);
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static LoganLogWriter getWriter() {
        return writer;
    }

    private SsoLogger() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a3c051b9a209dd28bf451fff81071012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a3c051b9a209dd28bf451fff81071012");
            return;
        }
        writer = new LoganLogWriter();
        this.executor = Jarvis.newCachedThreadPool("sso-log");
    }

    public static SsoLogger getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9a44f40f7c5b08f1ff84c219547de885", 4611686018427387904L)) {
            return (SsoLogger) PatchProxy.accessDispatch(args, null, redirect, true, "9a44f40f7c5b08f1ff84c219547de885");
        }
        return LoggerHolder.getInstance();
    }

    /**
     * The instance is built when LoggerHolder is first initialized, which getInstance triggers.
     * JVM class initialization runs that only once.
     */
    public static class LoggerHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static SsoLogger instance = new SsoLogger();

        public static SsoLogger getInstance() {
            return instance;
        }
    }

    public void log(Object source, String format, Object... formatArgs) {
        Object[] args = {source, format, formatArgs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a1d81d704ea69a7b09dd2a5d2e569007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a1d81d704ea69a7b09dd2a5d2e569007");
            return;
        }
        try {
            formatAndLog(source, format, formatArgs);
        } catch (Throwable th) {
            System.out.println(th.toString());
        }
    }

    private void formatAndLog(Object source, String format, Object... formatArgs) {
        Object[] args = {source, format, formatArgs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ecf8bda5978de4e2381c73c934a99b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8ecf8bda5978de4e2381c73c934a99b2");
            return;
        }
        try {
            // With no arguments the format is used verbatim, so log(this, "50%") writes "50%".
            // With arguments, a malformed format throws and is caught below.
            String message = (formatArgs == null || formatArgs.length <= 0) ? format : String.format(format, formatArgs);
            // Every message is logged at level 3, which toLevelName reports as LEVEL_I.
            print(3, toTagName(source), message);
        } catch (Throwable th) {
            System.out.println(th.toString());
        }
    }

    /**
     * A String source is used as the tag itself, and any other object gives its class's simple
     * name. A null source throws a NullPointerException, which formatAndLog catches.
     */
    private String toTagName(Object source) {
        Object[] args = {source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4dddab665a0a81774a1c476d255b915a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "4dddab665a0a81774a1c476d255b915a");
        } else if (source instanceof String) {
            return (String) source;
        } else {
            return source.getClass().getSimpleName();
        }
    }

    private void print(int level, String tag, String message) {
        Object[] args = {new Integer(level), tag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d417c1ae5fc9d025b90aa9b839b6b029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d417c1ae5fc9d025b90aa9b839b6b029");
        } else if (logLevel <= level) {
            // Captured on the caller's thread because the task later runs on a pool thread. For
            // example, "main/5 Login".
            String threadTag = Thread.currentThread().getName() + "/" + Thread.currentThread().getPriority() + " " + tag;
            if (writer != null) {
                // Passes the message before the tag, which is the order printAsync expects, unlike
                // print's own parameters.
                printAsync(level, message, threadTag);
            }
        }
    }

    private void printAsync(final int level, final String message, final String tag) {
        Object[] args = {new Integer(level), message, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "03f4fa56fc5833fc7f60bf02563ab3ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "03f4fa56fc5833fc7f60bf02563ab3ac");
        } else {
            this.executor.execute(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] runArgs = new Object[0];
                    ChangeQuickRedirect runRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "0d82f679d1c875ad320a1049b7d53b87", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "0d82f679d1c875ad320a1049b7d53b87");
                        return;
                    }
                    try {
                        // The class lock makes concurrent tasks write one at a time.
                        synchronized (SsoLogger.class) {
                            // The level is checked again when the task runs, not only when it was
                            // queued.
                            if (SsoLogger.getLogLevel() <= level) {
                                String levelName = SsoLogger.getLevelName(SsoLogger.this, level);
                                if (SsoLogger.getWriter() != null) {
                                    SsoLogger.getWriter().writeLog(levelName, tag, message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Maps 1 to 5 onto LEVEL_V through LEVEL_E; any other level gives an empty name.
     */
    private String toLevelName(int level) {
        Object[] args = {new Integer(level)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e68e697d49a187c8591a7a173564ac99", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "e68e697d49a187c8591a7a173564ac99");
        }
        switch (level) {
            case 1:
                return "LEVEL_V";
            case 2:
                return "LEVEL_D";
            case 3:
                return "LEVEL_I";
            case 4:
                return "LEVEL_W";
            case 5:
                return "LEVEL_E";
            default:
                return "";
        }
    }
}
