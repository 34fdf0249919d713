/*
 * Installs a process-wide default uncaught-exception handler that chains to whichever default
 * handler was set before it. registerExceptionHandler wraps the current default once, and
 * uncaughtException renders the stack trace, records it through MtAnalyzer, then forwards the same
 * thread and throwable to the wrapped handler.
 */
package com.meituan.android.common.analyse;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link java.lang.Thread.UncaughtExceptionHandler} which logs the stack trace of every uncaught {@link Throwable}
 * as a "crash" event and then passes the exception on to the wrapped handler.
 */
public class MtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The default handler found at registration time, which is null if none was set;
     * uncaughtException forwards to it after logging.
     */
    private final Thread.UncaughtExceptionHandler mExceptionHandler;

	public MtExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
        mExceptionHandler = exceptionHandler;
	}

    public static void registerExceptionHandler(Context ctx) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 574)) {
            PatchProxy.accessDispatchVoid(new Object[]{ctx}, null, changeQuickRedirect, true, 574);
            return;
        }
        ctx.getApplicationContext();
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Returning when our handler is already the default keeps repeated registrations from
        // wrapping it around itself and recording every crash twice.
        if (oldHandler instanceof MtExceptionHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new MtExceptionHandler(oldHandler));
    }

    public Thread.UncaughtExceptionHandler getWrappedExceptionHandler() {
        return mExceptionHandler;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{t, e}, this, changeQuickRedirect, false, 576)) {
            PatchProxy.accessDispatchVoid(new Object[]{t, e}, this, changeQuickRedirect, false, 576);
            return;
        }
        // printStackTrace writes the full trace, including any "Caused by" chains, into the
        // in-memory string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        // The event is recorded before forwarding because the wrapped handler may end the process,
        // after which nothing here would run.
        insertCrashEvent(sw.toString());

		// With no earlier default handler the exception is only recorded and this method returns
		// normally.
		if (mExceptionHandler != null) {
			mExceptionHandler.uncaughtException(t, e);
		}
	}

    private void insertCrashEvent(String s) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 577)) {
            PatchProxy.accessDispatchVoid(new Object[]{s}, this, changeQuickRedirect, false, 577);
            return;
        }
        Map<String, Object> attributes = new HashMap<String, Object>();
        // The whole rendered trace becomes the single "log" attribute of the "crash" event.
        attributes.put("log", s);
        MtAnalyzer.getInstance().logEvent("crash", attributes);
    }
}
