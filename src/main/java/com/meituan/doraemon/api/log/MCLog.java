/*
 * Static logging front end that routes each message to a fixed list of printers, chosen by which
 * method is called. Plain e and i reach Logcat only; logan adds Logan; babel adds Babel reporting;
 * codeLog pairs Logcat with NovaCodeLog; report pairs the in-memory ReportPrinter with
 * NovaCodeLog. Single-argument overloads fall back to the doraemon tag, and Throwable overloads
 * first flatten the exception into text. All paths end in a private loop that calls each printer
 * in array order. The printer objects are created once and shared by every list.
 */
package com.meituan.doraemon.api.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class MCLog {

    /**
     * Module name used by the one-argument e, i and logan overloads.
     */
    public static final String TAG = "doraemon";

    public static final String SDK_LAUNCHER_TYPE = "SDK启动";
    public static final String MINIAPP_LAUNCHER_TYPE = "小程序启动";
    public static final String GRAY_TYPE = "入口灰度";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One instance of each printer; a printer that appears in several lists below is the same
     * object, so ReportPrinter's synchronized method always locks this single instance.
     */
    private static final LogcatPrinter logcatPrinter = new LogcatPrinter();
    private static final LoganPrinter loganPrinter = new LoganPrinter();
    private static final BabelPrinter babelPrinter = new BabelPrinter();
    private static final CodeLogPrinter codeLogPrinter = new CodeLogPrinter();
    private static final ReportPrinter reportPrinter = new ReportPrinter();
    /**
     * iList and eList hold Logcat only, loganList and babelList extend it with Logan and then
     * Babel, codeLogList adds NovaCodeLog, and reportList leaves Logcat out. Wherever Logcat
     * appears it comes first, so it prints before the other sinks.
     */
    private static final IPrinterInfo[] iList = new IPrinterInfo[]{logcatPrinter};
    private static final IPrinterInfo[] loganList = new IPrinterInfo[]{logcatPrinter, loganPrinter};
    private static final IPrinterInfo[] babelList = new IPrinterInfo[]{logcatPrinter, loganPrinter, babelPrinter};
    private static final IPrinterError[] eList = new IPrinterError[]{logcatPrinter};
    private static final IPrinterError[] codeLogList = new IPrinterError[]{logcatPrinter, codeLogPrinter};
    private static final IPrinterError[] reportList = new IPrinterError[]{reportPrinter, codeLogPrinter};

    public static void e(String errorLog) {
        if (PatchProxy.isSupport(new Object[]{errorLog}, null, changeQuickRedirect, true, "1b249280018d42aeaae1b39996c17e4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorLog}, null, changeQuickRedirect, true, "1b249280018d42aeaae1b39996c17e4b");
            return;
        }
        e(TAG, errorLog);
    }

    /**
     * Errors sent here reach Logcat only, so they show in debug builds and are dropped otherwise.
     */
    public static void e(String moduleName, String errorLog) {
        if (PatchProxy.isSupport(new Object[]{moduleName, errorLog}, null, changeQuickRedirect, true, "9d0ac87dfd634501236ec46a388e03e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, errorLog}, null, changeQuickRedirect, true, "9d0ac87dfd634501236ec46a388e03e3");
            return;
        }
        printError(eList, moduleName, errorLog);
    }

    public static void i(String infoLog) {
        if (PatchProxy.isSupport(new Object[]{infoLog}, null, changeQuickRedirect, true, "e9b1384a756bf3e4f23442eb862ac0a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{infoLog}, null, changeQuickRedirect, true, "e9b1384a756bf3e4f23442eb862ac0a6");
            return;
        }
        i(TAG, infoLog);
    }

    /**
     * Info goes to Logcat only, through the printInfo variant that fixes realtime to true.
     */
    public static void i(String moduleName, String infoLog) {
        if (PatchProxy.isSupport(new Object[]{moduleName, infoLog}, null, changeQuickRedirect, true, "40f84c5abcd58eef99468aecc06b2e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, infoLog}, null, changeQuickRedirect, true, "40f84c5abcd58eef99468aecc06b2e5d");
            return;
        }
        printInfo(iList, moduleName, infoLog);
    }

    public static void logan(String infoLog) {
        if (PatchProxy.isSupport(new Object[]{infoLog}, null, changeQuickRedirect, true, "e1187b733395ccc3b59aec640e50d33c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{infoLog}, null, changeQuickRedirect, true, "e1187b733395ccc3b59aec640e50d33c");
            return;
        }
        logan(TAG, infoLog);
    }

    /**
     * Sends to Logcat and then Logan; both ignore the realtime flag that the three-argument
     * printInfo sets to true.
     */
    public static void logan(String moduleName, String infoLog) {
        if (PatchProxy.isSupport(new Object[]{moduleName, infoLog}, null, changeQuickRedirect, true, "9880c4b49188f62400cfda0af4654985", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, infoLog}, null, changeQuickRedirect, true, "9880c4b49188f62400cfda0af4654985");
            return;
        }
        printInfo(loganList, moduleName, infoLog);
    }

    /**
     * Builds "module throwable:message " and, when t is present, appends "=" and the full stack
     * trace. For module net and message boom the text is "net throwable:boom =" plus the trace;
     * Logan and Logcat get all of it, while BabelPrinter keeps only what follows the first "=". A
     * null t puts placeholder text in place of the message and adds no "=", so Babel receives a
     * null message.
     */
    public static void babel(String moduleName, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{moduleName, t}, null, changeQuickRedirect, true, "41a2144ba4614a71281f3727ef8dbf78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, t}, null, changeQuickRedirect, true, "41a2144ba4614a71281f3727ef8dbf78");
            return;
        }
        String exceptionMsg = String.format("%s throwable:%s ", moduleName, null != t ? t.getMessage() : "空");
        if (null != t) {
            // The PrintWriter wraps the StringWriter, so printStackTrace writes the trace into
            // memory where it can be joined to the message.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            exceptionMsg = exceptionMsg + "=" + sw.toString();
        }
        babel(moduleName, exceptionMsg);
    }

    /**
     * Defaults to realtime, so BabelPrinter takes its immediate logRT path.
     */
    public static void babel(String moduleName, String throwable) {
        if (PatchProxy.isSupport(new Object[]{moduleName, throwable}, null, changeQuickRedirect, true, "2a9d90aa7bd2220b490b7dcad426ceb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, throwable}, null, changeQuickRedirect, true, "2a9d90aa7bd2220b490b7dcad426ceb1");
            return;
        }
        babel(moduleName, throwable, true);
    }

    /**
     * Same flattening as the Throwable babel overload but without the module prefix; the "=" stays
     * in the text, and neither NovaCodeLog nor Logcat splits on it.
     */
    public static void codeLog(String moduleName, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{moduleName, t}, null, changeQuickRedirect, true, "d193ab8a9de0cad9286484ed66a3039d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, t}, null, changeQuickRedirect, true, "d193ab8a9de0cad9286484ed66a3039d");
            return;
        }
        String exceptionMsg = String.format("throwable:%s ", null != t ? t.getMessage() : "空");
        if (null != t) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            exceptionMsg = exceptionMsg + "=" + sw.toString();
        }
        codeLog(moduleName, exceptionMsg);
    }

    /**
     * Errors go to Logcat, which depends on the debug check, and to NovaCodeLog, which does not.
     */
    public static void codeLog(String moduleName, String throwable) {
        if (PatchProxy.isSupport(new Object[]{moduleName, throwable}, null, changeQuickRedirect, true, "b20126ef3ac989a9a3574dbab105099c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, throwable}, null, changeQuickRedirect, true, "b20126ef3ac989a9a3574dbab105099c");
            return;
        }
        printError(codeLogList, moduleName, throwable);
    }

    public static void report(String moduleName, String cause, String detail) {
        if (PatchProxy.isSupport(new Object[]{moduleName, cause, detail}, null, changeQuickRedirect, true, "c0febc05e4083deb25e5def80f6990ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, cause, detail}, null, changeQuickRedirect, true, "c0febc05e4083deb25e5def80f6990ec");
            return;
        }
        printError(reportList, moduleName, cause + ReportPrinter.SPLIT_FLAG + detail);
    }

    /**
     * The flag reaches every printer in babelList, but only BabelPrinter acts on it, choosing
     * logRT when it is true and log when it is false.
     */
    public static void babel(String moduleName, String throwable, boolean realtime) {
        if (PatchProxy.isSupport(new Object[]{moduleName, throwable, realtime ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "02770356c00fcaeaa4306521ddcc8697", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, throwable, realtime ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "02770356c00fcaeaa4306521ddcc8697");
            return;
        }
        printInfo(babelList, moduleName, throwable, realtime);
    }

    /**
     * Calls each printer in order with the caller's realtime flag; nothing catches exceptions
     * here, so one printer that throws stops the rest.
     */
    private static void printInfo(IPrinterInfo[] pList, String moduleName, String infoLog, boolean realtime) {
        if (PatchProxy.isSupport(new Object[]{pList, moduleName, infoLog, realtime ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "50f71e891796a27035a18111c123f5bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pList, moduleName, infoLog, realtime ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "50f71e891796a27035a18111c123f5bd");
            return;
        }
        for (IPrinterInfo printer : pList) {
            printer.printInfo(moduleName, infoLog, realtime);
        }
    }

    /**
     * Variant that always passes realtime true, used by i and logan.
     */
    private static void printInfo(IPrinterInfo[] list, String moduleName, String infoLog) {
        if (PatchProxy.isSupport(new Object[]{list, moduleName, infoLog}, null, changeQuickRedirect, true, "122f4698526a383f8e4b0a3b528efc9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, moduleName, infoLog}, null, changeQuickRedirect, true, "122f4698526a383f8e4b0a3b528efc9b");
            return;
        }
        for (IPrinterInfo printer : list) {
            printer.printInfo(moduleName, infoLog, true);
        }
    }

    /**
     * Runs printError on each printer in array order, also without a catch.
     */
    private static void printError(IPrinterError[] list, String moduleName, String infoLog) {
        if (PatchProxy.isSupport(new Object[]{list, moduleName, infoLog}, null, changeQuickRedirect, true, "ae704754dd345362232964c5c91270d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, moduleName, infoLog}, null, changeQuickRedirect, true, "ae704754dd345362232964c5c91270d5");
            return;
        }
        for (IPrinterError printer : list) {
            printer.printError(moduleName, infoLog);
        }
    }
}
