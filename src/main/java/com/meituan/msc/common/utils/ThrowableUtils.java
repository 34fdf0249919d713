/*
 * Turns Throwables into text for error reports and keeps that text under a size cap. When
 * MSCHornRollbackConfig enables large-string truncation, any message, toString or stack trace
 * above 512000 bytes is replaced by a compact trace from formatThrowable. That compact trace
 * limits both how deep the cause chain is followed and how many frames each layer shows. For stack
 * traces, estimateByteSize predicts the full printout's size so that a large trace is not built
 * only to be thrown away. truncateString caps any string by bytes, and findOrWrapLoadException
 * searches the cause chain for an AppLoadException.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public final class ThrowableUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 提取getCause、msg、具体的StackTrace,组成一个字符串
     */
    public static String getMessageAndStackTrace(Throwable msgAndStackTrace) {
        Object[] objArr = {msgAndStackTrace};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4dac894b91f87f65e8da87c12ffc9301", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4dac894b91f87f65e8da87c12ffc9301");
        } else if (msgAndStackTrace == null) {
            // A null throwable gives an empty string, not null.
            return "";
        } else {
            // The cause's message is preferred when it is non-empty, but the stack trace is always
            // that of the outer throwable. For example, a wrapper whose cause says "timeout"
            // reports "message :timeout" followed by the wrapper's full trace.
            if (msgAndStackTrace.getCause() != null) {
                String causeMsg = msgAndStackTrace.getCause().getMessage();
                if (!TextUtils.isEmpty(causeMsg)) {
                    return "message :" + causeMsg + "\nstackTrace :" + ErrorReporter.getStackTraceString(msgAndStackTrace);
                }
            }
            // The outer message may itself be null and then appears as the text "null".
            return "message :" + msgAndStackTrace.getMessage() + "\nstackTrace :" + ErrorReporter.getStackTraceString(msgAndStackTrace);
        }
    }

    public static String getStackTraceString(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fa8424bfe18cea787d867feaaac4a9ee", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fa8424bfe18cea787d867feaaac4a9ee");
        }
        StringWriter sw = new StringWriter();
        // th must be non-null. printStackTrace writes the whole chain, including causes, into the
        // in-memory writer, and flush makes sure that buffered text reaches it before it is read.
        PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String getTruncatedMessage(Throwable dataHandler) {
        Object[] objArr = {dataHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9642b83b9960abde73a47e511dd381f0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9642b83b9960abde73a47e511dd381f0");
        }
        String res = dataHandler.getMessage();
        // The 512000 limit is measured in encoded bytes, not characters. A null message passes
        // through as null, and an oversized one is replaced by the compact trace instead of a
        // cut-down message.
        if (MSCHornRollbackConfig.enableLargeStringTruncation() && res != null && res.getBytes().length > 512000) {
            return getLimitedStackTrace(dataHandler);
        }
        return res;
    }

    public static String getTruncatedToString(Throwable dataHandler) {
        Object[] objArr = {dataHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a1443380555789e0a553c8de6c41a444", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a1443380555789e0a553c8de6c41a444");
        }
        String res = dataHandler.toString();
        // Unlike getTruncatedMessage, there is no null check on res, because toString is expected
        // to return text.
        if (MSCHornRollbackConfig.enableLargeStringTruncation() && res.getBytes().length > 512000) {
            return getLimitedStackTrace(dataHandler);
        }
        return res;
    }

    public static String getTruncatedStackTrace(Throwable dataHandler) {
        Object[] objArr = {dataHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "beca1564018e92eff40b7b12a88bdf8c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "beca1564018e92eff40b7b12a88bdf8c");
        }
        // The estimate is checked first, so a trace judged oversized is formatted in compact form
        // without the full printout ever being built; with the flag off, the full trace is always
        // returned.
        if (MSCHornRollbackConfig.enableLargeStringTruncation() && estimateByteSize(dataHandler) > 512000) {
            return getLimitedStackTrace(dataHandler);
        }
        return getStackTraceString(dataHandler);
    }

    public static int estimateByteSize(Throwable dataHandler) {
        Object[] objArr = {dataHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b496bee27c59780e7d6f049021793042", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b496bee27c59780e7d6f049021793042")).intValue();
        }
        // The count follows the printStackTrace layout: one header line per layer, "class:
        // message" or just the class when the message is null, plus one line per frame, plus one
        // byte per line for the newline.
        int totalBytes = 0;
        Throwable current = dataHandler;
        while (current != null) {
            String line = current.getClass().getName();
            if (current.getMessage() != null) {
                line = line + ": " + current.getMessage();
            }
            totalBytes += line.getBytes().length + 1;
            StackTraceElement[] elements = current.getStackTrace();
            for (StackTraceElement element : elements) {
                totalBytes += element.toString().getBytes().length + 1;
            }
            current = current.getCause();
            if (current != null) {
                // Only the "Caused by: " prefix is added per extra layer, so the result
                // approximates rather than equals the printed size.
                totalBytes += "Caused by: ".getBytes().length;
            }
        }
        return totalBytes;
    }

    public static String getLimitedStackTrace(Throwable dataHandler) {
        Object[] objArr = {dataHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d8e497edeec854d57c3cacdc6465ebcc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d8e497edeec854d57c3cacdc6465ebcc");
        }
        // The limits allow up to six layers (cause levels 0 through 5), with up to 20 frames for
        // the outer throwable and 10 for each cause.
        return formatThrowable(dataHandler, 5, 10);
    }

    public static String formatThrowable(Throwable dataHandler, int maxCauseDepth, int maxFramesPerLayer) {
        Object[] objArr = {dataHandler, Integer.valueOf(maxCauseDepth), Integer.valueOf(maxFramesPerLayer)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7a05da4b10593196122c32fdb13d8069", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7a05da4b10593196122c32fdb13d8069");
        }
        StringBuilder sb = new StringBuilder();
        Throwable current = dataHandler;
        int causeLevel = 0;
        // Because of the <= test, maxCauseDepth + 1 layers can be printed before the loop stops.
        while (current != null && causeLevel <= maxCauseDepth) {
            sb.append(current.getClass().getName());
            if (current.getMessage() != null) {
                sb.append(": ").append(current.getMessage());
            }
            sb.append("\n");
            StackTraceElement[] frames = current.getStackTrace();
            int printedFrames = 0;
            for (StackTraceElement frame : frames) {
                String className = frame.getClassName();
                // Each frame is written as "  at Class.method(File:line)"; a missing file name
                // appears as "null".
                sb.append("  at ").append(className).append(".").append(frame.getMethodName()).append("(").append(frame.getFileName()).append(":").append(frame.getLineNumber()).append(")\n");
                printedFrames++;
                // the outermost throwable may print twice as many frames as its causes
                if ((causeLevel == 0 && printedFrames >= maxFramesPerLayer * 2) || (causeLevel > 0 && printedFrames >= maxFramesPerLayer)) {
                    // The check runs after appending, so a layer of exactly the limit prints a
                    // "...0 more frames" note. A 35-frame outer layer with a limit of 10 prints 20
                    // frames and then "...15 more frames".
                    sb.append("  ...").append(frames.length - printedFrames).append(" more frames\n");
                    break;
                }
            }
            current = current.getCause();
            if (current != null) {
                // Below the depth limit the next layer is introduced with "Caused by: ". At the
                // limit the marker is appended instead, and the loop ends because causeLevel then
                // exceeds maxCauseDepth.
                if (causeLevel < maxCauseDepth) {
                    sb.append("Caused by: ");
                } else {
                    sb.append("...[stack_truncated]");
                }
            }
            causeLevel++;
        }
        return sb.toString();
    }

    public static String truncateString(String str, String suffix) {
        Object[] objArr = {str, suffix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0471e2ce185001cb02d32de02d09ba07", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0471e2ce185001cb02d32de02d09ba07");
        } else if (!MSCHornRollbackConfig.enableLargeStringTruncation()) {
            return str;
        } else {
            // Null and empty input come back unchanged without encoding.
            if (str == null || str.isEmpty()) {
                return str;
            }
            byte[] bytes = str.getBytes();
            // Strings of up to 512000 encoded bytes are returned as they are, so the suffix is
            // added only when something was actually cut.
            if (bytes.length <= 512000) {
                return str;
            }
            // Keeps the first 512000 bytes and decodes them as UTF-8, so a multi-byte character
            // split at the cut becomes a replacement character. The suffix is appended only if it
            // is non-empty.
            String substring = new String(bytes, 0, 512000, StandardCharsets.UTF_8);
            return substring + (TextUtils.isEmpty(suffix) ? "" : suffix);
        }
    }

    public static AppLoadException findOrWrapLoadException(Throwable dataHandler) {
        Object[] objArr = {dataHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5960c4fd585ed7df315128f85624a6b7", 4611686018427387904L)) {
            return (AppLoadException) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5960c4fd585ed7df315128f85624a6b7");
        }
        // If the throwable is already an AppLoadException, it is returned as is, without wrapping.
        if (dataHandler instanceof AppLoadException) {
            return (AppLoadException) dataHandler;
        }
        Throwable current = dataHandler;
        // Walks the cause chain and returns the first AppLoadException found. If none is found,
        // the original throwable is wrapped, so a null input yields a new AppLoadException built
        // from null.
        while (true) {
            Throwable probe = current;
            if (probe != null) {
                if (probe instanceof AppLoadException) {
                    return (AppLoadException) probe;
                }
                current = probe.getCause();
            } else {
                return new AppLoadException(dataHandler);
            }
        }
    }
}
